/*
 * Checks the date guards on the two search screens. Clicking search before choosing dates must
 * toast a prompt, and no request is sent, so the toast is read right after the click.
 * VisitorHistoryScreen asks for its one date. SearchVisitorScreen asks for a from date first. Once
 * today is picked as the from date, it asks for a to date instead.
 */
package com.pelrino.guestofficerapp.views

import android.view.View
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.pickDate
import com.pelrino.guestofficerapp.saveOfficerSession
import com.pelrino.guestofficerapp.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DateChecksTest {
    private val server = startBackend()

    @After
    fun stop() = server.stop()

    @Test
    fun searchWithoutAPickedDateAsksForIt() {
        // The session is saved before either screen is built.
        saveOfficerSession()
        val history = Robolectric.buildActivity(VisitorHistoryScreen::class.java).setup().get()
        history.findViewById<View>(R.id.text_search).performClick()
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast())

        val search = Robolectric.buildActivity(SearchVisitorScreen::class.java).setup().get()
        search.findViewById<View>(R.id.text_search).performClick()
        assertEquals("Please select from date", ShadowToast.getTextOfLatestToast())
        // Opens the from-date picker through its label and confirms today.
        pickDate(search, R.id.text_select_date, LocalDate.now())
        search.findViewById<View>(R.id.text_search).performClick()
        assertEquals("Please select to date", ShadowToast.getTextOfLatestToast())
    }
}
