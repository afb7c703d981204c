/*
 * Drives the Search Visitor screen under Robolectric against a local backend that each test starts
 * and stops. open() saves an officer session, builds the screen and waits until the organisation
 * spinner and the name suggestions both have adapters. search() then sets the two dates, the name
 * and the organisation, taps Search and waits until the list gets a new adapter or a toast
 * appears. Tests must call open() before search(). They cover the loaded suggestions, narrowing of
 * results and opening a row, reset, refresh, a failing backend and a missing network.
 */
package com.pelrino.guestofficerapp.views

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.layOut
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.pickDate
import com.pelrino.guestofficerapp.saveOfficerSession
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.text
import com.pelrino.guestofficerapp.today
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.visit
import com.pelrino.guestofficerapp.waitFor
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SearchVisitorScreenTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh backend, and
     * stop() ends it after the test.
     */
    private val server = startBackend()
    /**
     * Read once, so the dates a test picks and the dates it expects come from the same day.
     */
    private val now = LocalDate.now()

    @After
    fun stop() = server.stop()

    /** Opens Search Visitor and waits for its organisations and visitor names. */
    private fun open(): SearchVisitorScreen {
        saveOfficerSession()
        val screen = Robolectric.buildActivity(SearchVisitorScreen::class.java).setup().get()
        val spinner = screen.findViewById<SearchableSpinner>(R.id.searchView_org)
        // Tests read both adapters right after open(), so the wait covers both loads: the
        // organisation list for the spinner and the visitor names for the suggestions.
        waitFor { spinner.adapter != null && screen.findViewById<AutoCompleteTextView>(R.id.searchView).adapter != null }
        layOut(screen.window.decorView)
        return screen
    }

    private fun search(screen: SearchVisitorScreen, from: LocalDate, to: LocalDate, name: String, organisation: Int) {
        pickDate(screen, R.id.text_select_date, from)
        pickDate(screen, R.id.text_end_date, to)
        screen.findViewById<TextView>(R.id.searchView).text = name
        // Position 0 is the "--Select Organisation--" prompt, so 0 means no organisation filter;
        // with 0 and an empty name, the range alone decides the rows. false turns off the
        // selection animation.
        screen.findViewById<SearchableSpinner>(R.id.searchView_org).setSelection(organisation, false)
        layOut(screen.window.decorView)
        ShadowLooper.idleMainLooper() // the spinner tells its listener of the pick
        // The old adapter is kept so the wait can tell, by identity, when a new one has been set.
        // The toast is cleared so that only a toast from this search, as on a failed request, can
        // end the wait instead.
        val before = screen.recyclerView.adapter
        ShadowToast.reset()
        screen.findViewById<View>(R.id.text_search).performClick()
        waitFor { screen.recyclerView.adapter !== before || ShadowToast.getTextOfLatestToast() != null }
        // RecyclerView creates view holders only when it is laid out; without this,
        // findViewHolderForAdapterPosition in names() gives null and the !! throws.
        layOut(screen.recyclerView)
    }

    private fun names(screen: SearchVisitorScreen) = (0 until screen.recyclerView.adapter!!.itemCount).map {
        text(screen.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView, R.id.text_visitor_name)
    }

    @Test
    fun opensWithOrganisationsAndNameSuggestions() {
        val screen = open()
        val spinner = screen.findViewById<SearchableSpinner>(R.id.searchView_org)
        assertEquals(listOf("--Select Organisation--", "Northwind Systems", "Example Traders"),
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        val names = screen.findViewById<AutoCompleteTextView>(R.id.searchView).adapter
        assertEquals(listOf("John Doe", "Jane Roe", "Alex Smith"), (0 until names.count).map { names.getItem(it) })
    }

    @Test
    fun searchListsTheRangeNarrowedByNameAndOrganisation() {
        val screen = open()
        search(screen, now.minusDays(3), now, "", 0)
        // Three days back through today is four days, with no name or organisation filter; the
        // backend data has 7 visits in that range.
        assertEquals(7, screen.recyclerView.adapter!!.itemCount)
        // Lower-case "doe" still matches the name, and organisation 1 is the first real entry
        // after the prompt, which leaves two visits.
        search(screen, now.minusDays(3), now, "doe", 1)
        assertEquals(listOf("John Doe", "John Doe"), names(screen))
        // Ending the range a day earlier and picking organisation 2 leaves a single visit.
        search(screen, now.minusDays(3), now.minusDays(1), "", 2)
        assertEquals(listOf("Jane Roe"), names(screen))
        val row = screen.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        val date = now.minusDays(3)
        // The serial number is zero-padded and the arrival time has an "A: " prefix. The date is
        // day/month/year without padding, so day 4 of month 7 starts "4/7/".
        assertEquals(listOf("05", "Accounts", "A: 11:20", "${date.dayOfMonth}/${date.monthValue}/${date.year}"),
            listOf(R.id.text_sl_no, R.id.text_organisation_name, R.id.text_arrive, R.id.text_arrival_date).map { text(row, it) })

        // Tapping a row leaves its visit id and unpadded arrival date in the shared preferences
        // file under "Id" and "ArrivalDate", the same keys VisitorDetailsScreenTest writes by
        // hand.
        row.performClick()
        assertEquals("VisitorDetailsScreen", nextScreen(screen))
        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        assertEquals("2", prefs.getString("Id", null))
        assertEquals("${date.dayOfMonth}/${date.monthValue}/${date.year}", prefs.getString("ArrivalDate", null))
    }

    @Test
    fun resetRestoresTheLabelsAndHidesTheList() {
        val screen = open()
        search(screen, now.minusDays(1), now, "Jane", 0)
        screen.findViewById<View>(R.id.text_reset).performClick()
        // Reset puts back the "From Date" and "To Date" labels and empties the name field.
        assertEquals(listOf("From Date", "To Date", ""), listOf(R.id.text_select_date, R.id.text_end_date, R.id.searchView).map { text(screen.window.decorView, it) })
        assertEquals(View.GONE, screen.recyclerView.visibility)
    }

    @Test
    fun refreshReloadsTheListsAndSearchesAgain() {
        val screen = open()
        search(screen, now, now, "", 0)
        assertEquals(4, screen.recyclerView.adapter!!.itemCount)
        // Moving visit 90 to today should raise today's count from 4 to 5. Renaming the first
        // visitor checks that the name suggestions are fetched again, not kept.
        server.visit("90").addProperty("arrival_date_yymmdd_600", today())
        server.data.getAsJsonArray("visitors")[0].asJsonObject.addProperty("visitor_name_500", "John Dover")
        val before = screen.recyclerView.adapter
        screen.onRefresh()
        // Only the result list is awaited; the suggestion adapter is read directly afterwards.
        waitFor { screen.recyclerView.adapter !== before }
        assertEquals(5, screen.recyclerView.adapter!!.itemCount)
        val names = screen.findViewById<AutoCompleteTextView>(R.id.searchView).adapter
        assertEquals("John Dover", names.getItem(0))
    }

    @Test
    fun aFailedSearchClosesTheProgressDialog() {
        val screen = open()
        // The backend is stopped after open(), so loading succeeds but the search request fails.
        server.stop()
        search(screen, now, now, "", 0)
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun opensWithoutNetwork() {
        // With no active network, the screen has to show the no-internet image right after setup;
        // nothing is awaited.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        saveOfficerSession()
        val screen = Robolectric.buildActivity(SearchVisitorScreen::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.img_no_internet).visibility)
        assertEquals(View.GONE, screen.recyclerView.visibility)
    }
}
