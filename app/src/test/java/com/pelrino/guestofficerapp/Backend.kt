package com.pelrino.guestofficerapp

import android.app.Activity
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf
import visitorserver.VisitorServer
import java.io.File

/**
 * Starts the backend stand-in on a free port with a fresh copy of the sample data and points the
 * app at it through the setting the README names.
 */
fun startBackend(): VisitorServer {
    // Each test has a new Application: let the app initialise Firebase against it again.
    FirebaseApp.clearInstancesForTest()
    val server = VisitorServer.start(File("../stubs/server/sample/visitors.json"), 0)
    System.setProperty("guestofficer.api.url", "http://127.0.0.1:${server.port()}/mapi/")
    return server
}

/** Runs the main looper, where Retrofit delivers its callbacks, until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Waits for [from] to start an activity and returns that intent's screen name. */
fun nextScreen(from: Activity): String {
    var next: android.content.Intent? = null
    waitFor { next = shadowOf(from).nextStartedActivity; next != null }
    return next!!.component!!.shortClassName.substringAfterLast('.')
}
