/*
 * Checks the Visitor Details screen, opened in two ways. openFromMyVisitors taps the first My
 * Visitors row, as an officer would, then builds the details screen from the intent that tap
 * started. openWithTimes writes the visit's values straight into the shared preferences file. Each
 * test has its own local backend and builds URLs from its port. Tests cover the fields filled from
 * the backend's visitor record, the photo and its viewer, the call permission flow, time
 * formatting and row visibility, and the messages shown when details are refused.
 */
package com.pelrino.guestofficerapp.views

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.layOut
import com.pelrino.guestofficerapp.nextIntent
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.saveOfficerSession
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.startBadGateway
import com.pelrino.guestofficerapp.toast
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VisitorDetailsScreenTest {
    private val server = startBackend()
    /**
     * The photo URL and the redirected API address in the tests below are built from this root.
     */
    private val root = "http://127.0.0.1:${server.port()}/"

    @After
    fun stop() = server.stop()

    private fun text(screen: VisitorDetailsScreen, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun shown(screen: VisitorDetailsScreen, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    /** Taps the first row of My Visitors, as the officer does, and opens the details it leads to. */
    private fun openFromMyVisitors(): VisitorDetailsScreen {
        saveOfficerSession()
        val list = Robolectric.buildActivity(MyVisitorScreen::class.java).setup().get()
        waitFor { list.recyclerView.adapter != null }
        layOut(list.recyclerView)
        // The click goes to the ll_visitor view inside the row, not to the row itself.
        list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_visitor).performClick()
        // Robolectric records a started activity without launching it, so the details screen is
        // built here from the intent the list started.
        val screen = Robolectric.buildActivity(VisitorDetailsScreen::class.java, nextIntent(list)).setup().get()
        // The mobile number comes from the backend's details, so a non-empty value shows that the
        // response has been applied.
        waitFor { text(screen, R.id.text_mobile_no).isNotEmpty() }
        return screen
    }

    /** Opens the details of what an adapter saved: the visit of visitor 1 with these times. */
    private fun openWithTimes(arrival: String, release: String, exit: String): VisitorDetailsScreen {
        saveOfficerSession()
        // Times are stored as four-digit hhmm text. An empty string means that step has not
        // happened, as the refused-details test passes for release and exit.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            .edit().putString("Id", "1").putString("ArrivalTime", arrival).putString("ReleaseTime", release)
            .putString("ExitTime", exit).commit()
        return Robolectric.buildActivity(VisitorDetailsScreen::class.java).setup().get()
    }

    @Test
    fun showsTheTappedVisitWithTheServersDetails() {
        val screen = openFromMyVisitors()
        // The arrival time "9:05" drops the hour's leading zero. The visit date is today in
        // zero-padded dd/MM/yyyy.
        assertEquals(listOf("01", "John Doe", "2", "Official", SimpleDateFormat("dd/MM/yyyy").format(Date()), "9:05",
            "5 Lake View, Kolkata, West Bengal, 700029", "Northwind Systems", "9830012345"),
            listOf(R.id.text_sl_no, R.id.text_visitor_name, R.id.text_no_of_visitor, R.id.text_purpose, R.id.text_visitor_date,
                R.id.text_arrival_time, R.id.text_address, R.id.text_organisation_name, R.id.text_mobile_no).map { text(screen, it) })
        // The visit has no release or exit time yet, so both rows and their divider views are
        // hidden.
        assertTrue(!shown(screen, R.id.ll_release_time) && !shown(screen, R.id.view_seven))
        assertTrue(!shown(screen, R.id.ll_exit_time) && !shown(screen, R.id.view_eight))
        // Glide fetches the photo from the server root that the setting names
        waitFor { screen.findViewById<ImageView>(R.id.img_circle).drawable != null }

        // Opening history from the menu also finishes this screen.
        screen.findViewById<View>(R.id.img_menu).performClick()
        screen.findViewById<View>(R.id.text_menu_history).performClick()
        assertEquals("VisitorHistoryScreen", nextScreen(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun photoTapOpensTheViewerWhichLoadsItAndGoesBack() {
        val screen = openFromMyVisitors()
        screen.findViewById<View>(R.id.img_circle).performClick()
        val intent = nextIntent(screen)
        // The viewer gets the backend root joined with the visitor's relative photo path.
        assertEquals(root + "photos/john_doe.png", intent.getStringExtra("Url"))
        val viewer = Robolectric.buildActivity(ImageViewerScreen::class.java, intent).setup().get()
        waitFor { viewer.findViewById<ImageView>(R.id.profile_img).drawable != null }
        viewer.findViewById<View>(R.id.img_back).performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun callAsksForThePermissionThenCallsTheServersNumber() {
        val screen = openFromMyVisitors()
        screen.findViewById<View>(R.id.text_call).performClick()
        // Without the permission, the first tap only requests CALL_PHONE. Robolectric records that
        // request as a started activity with the request-permissions action.
        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CALL_PHONE), request.requestedPermissions)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).nextStartedActivity.action)

        // Once the permission is granted, a second tap starts ACTION_CALL with the number from the
        // backend's details.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CALL_PHONE)
        screen.findViewById<View>(R.id.text_call).performClick()
        val call = nextIntent(screen)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:9830012345", call.dataString)
    }

    @Test
    fun timesShowAsHourAndMinuteInTheirRows() {
        // "0905" shows as "9:05" and "1730" as "17:30": the hour loses a leading zero and the
        // minutes keep theirs.
        val screen = openWithTimes("0905", "1730", "1801")
        // no photo path: the placeholder person
        waitFor { screen.findViewById<ImageView>(R.id.img_circle).drawable != null }
        assertEquals(listOf("9:05", "17:30", "18:01"), listOf(R.id.text_arrival_time, R.id.text_release_time, R.id.text_exit_time).map { text(screen, it) })
        // With release and exit times present, their rows and dividers are visible.
        assertTrue(shown(screen, R.id.ll_release_time) && shown(screen, R.id.view_seven))
        assertTrue(shown(screen, R.id.ll_exit_time) && shown(screen, R.id.view_eight))
    }

    @Test
    fun refusedDetailsShowTheServersMessage() {
        // With the first visitor removed, the lookup for visitor 1 finds nothing, and the screen
        // toasts the backend's own message.
        server.data.getAsJsonArray("visitors").remove(0)
        openWithTimes("0905", "", "")
        assertEquals("Visitor not found", toast())

        ShadowToast.reset()
        // The API address points to a path the backend does not serve, so the 404 message, with
        // its path, reaches the toast.
        System.setProperty("guestofficer.api.url", root + "elsewhere/")
        openWithTimes("0905", "", "")
        assertEquals("Not found: /elsewhere/visitor_details", toast())

        ShadowToast.reset()
        // The toast shows "Bad Gateway", the reason phrase of HTTP 502.
        val gateway = startBadGateway()
        openWithTimes("0905", "", "")
        assertEquals("Bad Gateway", toast())
        gateway.stop(0)
    }
}
