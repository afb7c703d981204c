package com.pelrino.guestofficerapp.views

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.nextScreen
import com.pelrino.guestofficerapp.startBackend
import com.pelrino.guestofficerapp.utilities.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val server = startBackend()

    @After
    fun stop() = server.stop()

    private fun login(mobileNo: String, password: String): LoginScreen {
        val screen = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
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
        assertEquals(token, server.data.getAsJsonArray("users")[0].asJsonObject["firebase_token"].asString)
    }
}
