package com.pelrino.guestofficerapp

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.pelrino.guestofficerapp.utilities.Constants
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import visitorserver.VisitorServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.format.DateTimeFormatter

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

/** Points the app at a server that answers 502 with no body, as a failing proxy does. */
fun startBadGateway(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
    start()
    System.setProperty("guestofficer.api.url", "http://127.0.0.1:${address.port}/mapi/")
}

/** The server's record of a visit, which a test may read or change. */
fun VisitorServer.visit(id: String): JsonObject =
    data.getAsJsonArray("visits").map { it.asJsonObject }.first { it["visiting_id_600"].asString == id }

/** Today as the app sends it, yyyyMMdd. */
fun today(): String = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)

/** Saves the sample officer's session, as LoginScreen does after a successful login. */
fun saveOfficerSession() {
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
        .putString("UserName", "Sri. Sam Carter").putString("UserId", "1")
        .putString("Designation", "Deputy Secretary").putBoolean("is_user_logged_in", true).commit()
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

/** Waits for a toast and returns its text. */
fun toast(): String? {
    waitFor { ShadowToast.getTextOfLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()
}

/** The text of the TextView [id] inside [view]. */
fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

/** Waits for [from] to start an activity and returns that intent. */
fun nextIntent(from: Activity): Intent {
    var next: Intent? = null
    waitFor { next = shadowOf(from).nextStartedActivity; next != null }
    return next!!
}

/** Waits for [from] to start an activity and returns its screen's name. */
fun nextScreen(from: Activity): String = nextIntent(from).component!!.shortClassName.substringAfterLast('.')

/** Measures and lays out [view] on a phone-sized screen, so that lists create their rows. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 6000)
}

/** Taps the date label [labelId] of [screen] and sets [date] in the DatePickerDialog it opens. */
fun pickDate(screen: Activity, labelId: Int, date: LocalDate) {
    screen.findViewById<View>(labelId).performClick()
    val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
    dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
    dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
