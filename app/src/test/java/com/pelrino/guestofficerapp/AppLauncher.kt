package com.pelrino.guestofficerapp

import android.app.Activity
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app in its host, as a phone's launcher would: Robolectric creates MainActivity, lets
 * the 1200 ms splash pass, launches the screen the app asked for and prints which one is showing.
 * Not a test (surefire skips the name); the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        println("Showing: " + follow(splash).javaClass.simpleName)
    }

    /** Launches the activity that [from] started, as the system would. */
    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: return from
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
}
