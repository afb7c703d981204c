package com.pelrino.guestofficerapp

import android.os.Looper
import com.pelrino.guestofficerapp.views.LoginScreen
import com.pelrino.guestofficerapp.views.MyVisitorScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun splashOpensLoginOnAFreshInstallAndMyVisitorsWithASavedSession() {
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginScreen::class.java.name, next.component!!.className)
        assertNull(next.getStringExtra("G"))

        saveOfficerSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        next = shadowOf(activity).nextStartedActivity
        assertEquals(MyVisitorScreen::class.java.name, next.component!!.className)
        assertEquals("Guest", next.getStringExtra("G"))
    }
}
