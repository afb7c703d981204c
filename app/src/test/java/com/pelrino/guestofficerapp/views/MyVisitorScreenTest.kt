/*
 * Tests MyVisitorScreen's list of today's visits against the sample data from startBackend. It
 * covers row rendering, the accept, reject and release actions, tapping a row, the drawer, Back
 * and refresh. open saves a session, builds the screen, waits for the list's adapter, then lays
 * out the RecyclerView so that row can fetch view holders by position. Each action is checked
 * three ways: the screen restarts itself, a toast appears, and the server's record, read through
 * visit(id), changes. Some tests edit the server data or the api url property to choose what the
 * screen receives.
 */
package com.pelrino.guestofficerapp.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.layOut
import com.pelrino.guestofficerapp.nextIntent
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.saveOfficerSession
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.text
import com.pelrino.guestofficerapp.toast
import com.pelrino.guestofficerapp.today
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.visit
import com.pelrino.guestofficerapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MyVisitorScreenTest {
    private val server = startBackend()

    @After
    fun stop() = server.stop()

    private fun open(): MyVisitorScreen {
        saveOfficerSession()
        val screen = Robolectric.buildActivity(MyVisitorScreen::class.java).setup().get()
        // waitFor idles the main looper until the callback of the first visits request has set the
        // adapter.
        waitFor { screen.recyclerView.adapter != null }
        // Gives the RecyclerView a phone-sized area, so it creates and binds its rows.
        layOut(screen.recyclerView)
        return screen
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that was not laid out, and !! turns
     * that into a failure.
     */
    private fun row(screen: MyVisitorScreen, position: Int): View =
        screen.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun listsTodaysVisitsByStatus() {
        val screen = open()
        assertEquals("Today: " + SimpleDateFormat("dd/MM/yyyy").format(Date()), text(screen.window.decorView, R.id.text_today))
        // The sample has four visits for today; the fourth is bound but hidden, as checked below.
        assertEquals(4, screen.recyclerView.adapter!!.itemCount)
        val requested = row(screen, 0)
        // The stored serial 1 is shown zero-padded as 01, and arrival time 0905 is shown as A:
        // 09:05.
        assertEquals(listOf("01", "John Doe", "Northwind Systems", "Official", "A: 09:05"),
            listOf(R.id.text_sl_no, R.id.text_visitor_name, R.id.text_organisation_name, R.id.text_purpose, R.id.text_arrival).map { text(requested, it) })
        // A requested visit shows accept and reject and hides release; an accepted visit does the
        // reverse.
        assertTrue(shown(requested, R.id.ll_accept_reject) && !shown(requested, R.id.ll_release))
        val accepted = row(screen, 1)
        assertTrue(!shown(accepted, R.id.ll_accept_reject) && shown(accepted, R.id.ll_release))
        assertEquals(View.GONE, row(screen, 3).visibility)
    }

    @Test
    fun acceptSendsTheStatusAndReopensMyVisitors() {
        val screen = open()
        // Accept must restart MyVisitorScreen and finish this instance. It must also send the
        // status Accept with today's yyyyMMdd date.
        row(screen, 0).findViewById<View>(R.id.btn_accept).performClick()
        assertEquals("MyVisitorScreen", nextScreen(screen))
        assertEquals("Accepted", toast())
        assertTrue(screen.isFinishing)
        assertEquals("Accept", server.visit("101")["status_600"].asString)
        assertEquals(today(), server.visit("101")["status_action_date_ymd"].asString)
        // A fresh open() reloads from the server, where the visit is now accepted and shows
        // release.
        assertTrue(shown(row(open(), 0), R.id.ll_release))
    }

    @Test
    fun rejectHidesTheVisit() {
        val screen = open()
        row(screen, 0).findViewById<View>(R.id.btn_reject).performClick()
        assertEquals("MyVisitorScreen", nextScreen(screen))
        assertEquals("Rejected", toast())
        assertEquals("Reject", server.visit("101")["status_600"].asString)
        // A rejected visit stays in the adapter, but its row is hidden.
        assertEquals(View.GONE, row(open(), 0).visibility)
    }

    @Test
    fun releaseKeepsTheReleaseTime() {
        // Taken before the click, so the stored HHmm release time cannot be earlier. Equal-length
        // digit strings compare in time order.
        val before = SimpleDateFormat("HHmm").format(Date())
        val screen = open()
        row(screen, 1).findViewById<View>(R.id.text_release).performClick()
        assertEquals("MyVisitorScreen", nextScreen(screen))
        assertEquals("Successfully released", toast())
        assertEquals(today(), server.visit("102")["hostordept_release_date_yyyymmdd_600"].asString)
        assertTrue(server.visit("102")["hostordept_release_time_hhmm_600"].asString >= before)
    }

    @Test
    fun tappingARowSavesItAndOpensTheDetails() {
        val screen = open()
        row(screen, 0).findViewById<View>(R.id.ll_visitor).performClick()
        assertEquals("VisitorDetailsScreen", nextScreen(screen))
        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        // Filtering out the four session keys leaves only what the row tap stored. The map
        // comparison fails on any extra or missing key. ArrivalDate is today's date as dd/MM/yyyy.
        assertEquals(mapOf("Id" to "1", "SLNo" to "1", "VisitorName" to "John Doe", "ArrivalTime" to "0905",
            "ReleaseTime" to "", "ExitTime" to "", "Purpose" to "Official", "ImgUrl" to "photos/john_doe.png",
            "NoOfVisitor" to "2", "ArrivalDate" to SimpleDateFormat("dd/MM/yyyy").format(Date())),
            prefs.all.filterKeys { it !in setOf("UserName", "UserId", "Designation", "is_user_logged_in") })
    }

    @Test
    fun drawerNavigatesAndLogsOut() {
        val screen = open()
        screen.findViewById<View>(R.id.img_menu).performClick()
        // The drawer header joins the name and the designation with a newline.
        assertEquals("Sri. Sam Carter\nDeputy Secretary", text(screen.window.decorView, R.id.drawer_textUsername))
        screen.findViewById<View>(R.id.text_menu_history).performClick()
        assertEquals("VisitorHistoryScreen", nextScreen(screen))
        screen.findViewById<View>(R.id.text_menu_by_visitor).performClick()
        assertEquals("SearchVisitorScreen", nextScreen(screen))

        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        screen.findViewById<View>(R.id.text_menu_logout).performClick()
        // The neutral button dismisses the logout dialog and keeps the session; the positive
        // button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertTrue(prefs.getBoolean("is_user_logged_in", false))
        screen.findViewById<View>(R.id.text_menu_logout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val login = nextIntent(screen)
        assertEquals(LoginScreen::class.java.name, login.component!!.className)
        // Logout must start LoginScreen in a new task that clears the old one, and it must empty
        // the whole preferences file.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun backTwiceLeaves() {
        val screen = open()
        // The first Back only toasts; the second finishes the screen.
        screen.onBackPressed()
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun refreshShowsAnEmptyDayAnErrorOrNoConnection() {
        val screen = open()
        // Moving every visit to user 9 leaves none for the session's user id 1, so a refresh finds
        // an empty day.
        server.data.getAsJsonArray("visits").forEach { it.asJsonObject.addProperty("internal_user_id_160_600", "9") }
        ShadowToast.reset()
        screen.onRefresh()
        assertEquals("No visitor found for this date", toast())

        // A path the server does not serve makes the request fail. The screen must show the No
        // data found toast and the swipe hint, and hide the list.
        System.setProperty("guestofficer.api.url", "http://127.0.0.1:${server.port()}/elsewhere/")
        ShadowToast.reset()
        screen.onRefresh()
        assertEquals("No data found", toast())
        assertEquals("No Visitor\n\nSwipe down to refresh the page", text(screen.window.decorView, R.id.text_data_availability))
        assertFalse(screen.recyclerView.isShown)

        val connectivity = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, refresh must show the no-internet image.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        screen.onRefresh()
        assertTrue(shown(screen.window.decorView, R.id.img_no_internet))
    }

    @Test
    fun serialNumbersAndArrivalTimesFollowTheAdapterRules() {
        // Each pair maps a visit id to a ticket number and an arrival time. Setting every visit to
        // Requested keeps all four rows visible.
        listOf("101" to ("7" to "1400"), "102" to ("12" to "0907"), "103" to ("0" to "0930"), "104" to ("07" to "1430"))
            .forEach { (id, ticketAndTime) ->
                server.visit(id).addProperty("ticket_number_600", ticketAndTime.first)
                server.visit(id).addProperty("arrival_time_hhmm_600", ticketAndTime.second)
                server.visit(id).addProperty("status_600", "Requested")
            }
        val screen = open()
        // 7 is padded to 07, 12 and 07 stay as they are, and 0 stays 0. Each HHmm time is split as
        // HH:mm, for example 1400 as A: 14:00.
        assertEquals(listOf("07" to "A: 14:00", "12" to "A: 09:07", "0" to "A: 09:30", "07" to "A: 14:30"),
            (0..3).map { text(row(screen, it), R.id.text_sl_no) to text(row(screen, it), R.id.text_arrival) })
    }
}
