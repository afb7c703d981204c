package com.pelrino.guestofficerapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Starts the app in its host, as a phone's launcher would: Robolectric creates MainActivity, lets
 * the 1200 ms splash pass, launches the screen the app asked for and prints which one is showing,
 * with the text it shows. With -Dlauncher.login=MOBILE_NO:PASSWORD it types those into the login
 * screen's fields, clicks Login and follows to the next screen.
 * Not a test (surefire skips the name); the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        var screen = follow(splash)
        val login = System.getProperty("launcher.login")
        if (login != null && screen.findViewById<View>(R.id.text_login) != null) {
            show(screen)
            screen.findViewById<EditText>(R.id.et_mobile_no).setText(login.substringBefore(':'))
            screen.findViewById<EditText>(R.id.et_password).setText(login.substringAfter(':'))
            screen.findViewById<View>(R.id.text_login).performClick()
            val from = screen
            waitFor { ShadowToast.getLatestToast() != null || shadowOf(from).peekNextStartedActivity() != null }
            screen = follow(screen)
        }
        // let the screen's first requests answer
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        show(screen)
    }

    /** Launches the activity that [from] started, as the system would. */
    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: return from
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun show(screen: Activity) {
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        ShadowToast.reset()
        println("Showing: " + screen.javaClass.simpleName)
        val root = screen.window.decorView
        layOut(root)
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text.toString().replace("\n", " | "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
