/*
 * Exercises Visitor History against a local backend that each test starts and stops. search()
 * saves an officer session, builds the screen, picks one date and taps Search. It then waits for a
 * list adapter or a toast, so it returns on days with visits and on empty or failed ones alike.
 * rows() reads six text fields from each laid-out row. Tests check yesterday's list, the empty-day
 * message, a failed request, the preferences a tapped card leaves, and blank time cells.
 */
package com.pelrino.guestofficerapp.views

import android.content.Context
import android.view.View
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.layOut
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.pickDate
import com.pelrino.guestofficerapp.saveOfficerSession
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.text
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.visit
import com.pelrino.guestofficerapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class VisitorHistoryScreenTest {
    private val server = startBackend()
    /**
     * Fixed once per test, so the picked date and the expected dates agree.
     */
    private val yesterday = LocalDate.now().minusDays(1)

    @After
    fun stop() = server.stop()

    /** Opens History, picks [date] and taps Search. */
    private fun search(date: LocalDate): VisitorHistoryScreen {
        saveOfficerSession()
        val screen = Robolectric.buildActivity(VisitorHistoryScreen::class.java).setup().get()
        pickDate(screen, R.id.text_select_date, date)
        // Cleared so that only a toast from this search can end the wait.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.text_search).performClick()
        waitFor { screen.recyclerView.adapter != null || ShadowToast.getTextOfLatestToast() != null }
        // View holders exist only after layout, and rows() and aCardOpensItsDetails need them.
        layOut(screen.recyclerView)
        return screen
    }

    private fun rows(screen: VisitorHistoryScreen) = (0 until screen.recyclerView.adapter!!.itemCount).map {
        val row = screen.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView
        listOf(R.id.text_sl_no, R.id.text_visitor_name, R.id.text_organisation_name, R.id.text_arrive, R.id.text_release, R.id.text_exit)
            .map { id -> text(row, id) }
    }

    @Test
    fun searchListsTheVisitsOfThePickedDate() {
        val screen = search(yesterday)
        // The picked date shows zero-padded as dd/MM/yyyy, unlike the unpadded arrival date saved
        // when a card is tapped.
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(screen.window.decorView, R.id.text_select_date))
        // The second visit has no release time, and its exit cell shows "Rejected" in place of a
        // time.
        assertEquals(listOf(
            listOf("12", "John Doe", "Northwind Systems", "A: 14:00", "R: 14:30", "E: 15:07"),
            listOf("07", "Alex Smith", "Northwind Systems", "A: 16:10", "", "Rejected")), rows(screen))
    }

    @Test
    fun aDayWithoutVisitsShowsTheServersMessage() {
        val screen = search(LocalDate.now().minusDays(2))
        assertEquals("No visitor found for this date", ShadowToast.getTextOfLatestToast())
        assertEquals("No Visitor\n\nSwipe down to refresh the page", text(screen.window.decorView, R.id.text_notify))
    }

    @Test
    fun aFailedSearchClosesTheProgressDialog() {
        // The backend is stopped before the search, so the request fails; this screen's toast is
        // "Connectivity error!".
        server.stop()
        search(yesterday)
        assertEquals("Connectivity error!", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aCardOpensItsDetails() {
        val screen = search(yesterday)
        screen.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("VisitorDetailsScreen", nextScreen(screen))
        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        assertEquals("${yesterday.dayOfMonth}/${yesterday.monthValue}/${yesterday.year}", prefs.getString("ArrivalDate", null))
        // The card saves the raw hhmm times, such as "1400", rather than the "A: 14:00" shown in
        // the row. It also saves the relative photo path, under the keys the details screen reads.
        assertEquals(listOf("1", "12", "John Doe", "1400", "1430", "1507", "3", "Official", "photos/john_doe.png"),
            listOf("Id", "SLNo", "VisitorName", "ArrivalTime", "ReleaseTime", "ExitTime", "NoOfVisitor", "Purpose", "ImgUrl")
                .map { prefs.getString(it, null) })
    }

    @Test
    fun anEmptyArrivalAndTheEmptyExitOfAnAcceptedVisitStayBlank() {
        // Once visit 96 is accepted and its arrival time is empty, its arrival, release and exit
        // cells (fields 3 to 5 of the second row) are all blank.
        server.visit("96").addProperty("status_600", "Accept")
        server.visit("96").addProperty("arrival_time_hhmm_600", "")
        assertEquals(listOf("", "", ""), rows(search(yesterday))[1].subList(3, 6))
    }
}
