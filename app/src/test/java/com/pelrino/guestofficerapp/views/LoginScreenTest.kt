/*
 * Runs LoginScreen end to end against the startBackend server. login builds a fresh screen, fills
 * both fields and clicks Login. The tests then read the next started activity, the toast and the
 * session preferences. A successful login must open MyVisitorScreen, store the officer's name, id,
 * designation and logged-in flag, and send the push token to the server. refusal covers failed
 * attempts. Mid-test, the api url property is pointed at a wrong path, a 502 gateway and a stopped
 * server.
 */
package com.pelrino.guestofficerapp.views

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.startBadGateway
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val server = startBackend()

    @After
    fun stop() = server.stop()

    /**
     * Kept so a test can read field errors on the screen after refusal returns.
     */
    private lateinit var lastScreen: LoginScreen

    /**
     * With tokenFirst, setup resumes the screen and idling lets the push token arrive before the
     * click. Without it, create alone means the click comes before any token.
     */
    private fun login(mobileNo: String, password: String, tokenFirst: Boolean = true): LoginScreen {
        val controller = Robolectric.buildActivity(LoginScreen::class.java)
        val screen = (if (tokenFirst) controller.setup() else controller.create()).get()
        lastScreen = screen
        if (tokenFirst) ShadowLooper.idleMainLooper()
        screen.findViewById<EditText>(R.id.et_mobile_no).setText(mobileNo)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<TextView>(R.id.text_login).performClick()
        return screen
    }

    @Test
    fun officerLoginSavesTheSessionAndOpensMyVisitors() {
        val screen = login("9876543210", "officer123")
        assertEquals("MyVisitorScreen", nextScreen(screen))
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast())
        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("is_user_logged_in", false))
        assertEquals("Sri. Sam Carter", prefs.getString("UserName", null))
        assertEquals("1", prefs.getString("UserId", null))
        assertEquals("Deputy Secretary", prefs.getString("Designation", null))
        // the push token the server got is the one the messaging stand-in gave
        val token = screen.getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE).getString("token", null)
        // The first user in the server data is the officer who logged in, and its firebase_token
        // must equal the stored token.
        assertEquals(token, server.data.getAsJsonArray("users")[0].asJsonObject["firebase_token"].asString)
    }

    @Test
    fun aLoginTappedBeforeThePushTokenArrivesGoesThroughWithoutIt() {
        assertEquals("MyVisitorScreen", nextScreen(login("9876543210", "officer123", tokenFirst = false)))
        // A login without a token must still succeed, and the server must record an empty token.
        assertEquals("", server.data.getAsJsonArray("users")[0].asJsonObject["firebase_token"].asString)
    }

    /** Logs in and returns the toast the screen answers with; the officer stays on LoginScreen, without a session. */
    private fun refusal(mobileNo: String, password: String): String? {
        // Clears the previous toast, so an old message can neither end the wait nor be returned.
        ShadowToast.reset()
        val screen = login(mobileNo, password)
        // Empty-field errors toast nothing, so a closed loading dialog is the other way the
        // attempt can end.
        waitFor { ShadowToast.getTextOfLatestToast() != null || !ShadowDialog.getLatestDialog().isShowing }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val prefs = screen.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        // Uses contains rather than getBoolean, so even a stored false would count as a session
        // write.
        assertFalse(prefs.contains("is_user_logged_in"))
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun refusalsLeaveNoSession() {
        assertEquals("Only officers can access", refusal("9123456780", "desk123"))
        assertEquals("Invalid mobile no or password", refusal("9876543210", "wrong"))
        // A mobile number shorter than 10 digits is refused with a toast.
        assertEquals("Please enter 10 digit mobile no", refusal("98765", "officer123"))

        // Empty fields give no toast; the error is set on the EditText and read through
        // lastScreen.
        assertNull(refusal("", "officer123"))
        assertEquals("enter mobile no", lastScreen.findViewById<EditText>(R.id.et_mobile_no).error)
        assertNull(refusal("9876543210", ""))
        assertEquals("enter password", lastScreen.findViewById<EditText>(R.id.et_password).error)

        // a non-2xx answer: its JSON "message" is shown
        System.setProperty("guestofficer.api.url", "http://127.0.0.1:${server.port()}/elsewhere/")
        // The server answers the unknown /elsewhere/ path with a non-2xx status and a JSON message
        // that names the requested login_api path.
        assertEquals("Not found: /elsewhere/login_api", refusal("9876543210", "officer123"))
        // one that is not JSON: its HTTP reason
        val gateway = startBadGateway()
        assertEquals("Bad Gateway", refusal("9876543210", "officer123"))
        gateway.stop(0)

        // The restored url points at the stopped server's port, where nothing listens, so the
        // request cannot connect.
        server.stop()
        System.setProperty("guestofficer.api.url", "http://127.0.0.1:${server.port()}/mapi/")
        assertEquals("Connectivity error!", refusal("9876543210", "officer123"))
    }
}
