/*
 * Checks MainActivity's splash. While it is showing, it toasts push messages sent on the local
 * broadcast channel. After 1200 ms of simulated main-looper time, it starts the next screen. The
 * test runs the splash twice, first with empty preferences and then after saveOfficerSession. A
 * fresh install must lead to LoginScreen with no G extra, and a saved session must lead to
 * MyVisitorScreen with G set to Guest.
 */
package com.pelrino.guestofficerapp

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelrino.guestofficerapp.pushnotifications.Config
import com.pelrino.guestofficerapp.views.LoginScreen
import com.pelrino.guestofficerapp.views.MyVisitorScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun splashOpensLoginOnAFreshInstallAndMyVisitorsWithASavedSession() {
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // sendBroadcastSync delivers on this thread before returning, so the toast exists without
        // idling the looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(Config().PUSH_NOTIFICATION).putExtra("message", "New visitor"))
        assertEquals("Push notification: New visitor", ShadowToast.getTextOfLatestToast())
        // Advances simulated time by the splash delay, so the delayed launch runs and
        // nextStartedActivity is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginScreen::class.java.name, next.component!!.className)
        assertNull(next.getStringExtra("G"))

        saveOfficerSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A new splash is needed because the first one has already chosen its target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        next = shadowOf(activity).nextStartedActivity
        assertEquals(MyVisitorScreen::class.java.name, next.component!!.className)
        assertEquals("Guest", next.getStringExtra("G"))
    }
}
