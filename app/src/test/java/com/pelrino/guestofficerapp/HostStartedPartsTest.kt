/*
 * Drives the parts of the app that Android starts, calling them directly under Robolectric against
 * a fresh backend for each test. The push service is built with buildService and given
 * RemoteMessages. The alarm and action receivers get onReceive calls with hand-made intents.
 * FaceScreen and the three list screens are built as activities. Each test checks a visible
 * effect: posted notifications, started services, toasts, log lines, preferences or view
 * visibility. The server comes from a field initialiser and is stopped in @After, so the api url
 * property points at it for the whole test.
 */
package com.pelrino.guestofficerapp

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.pelrino.guestofficerapp.others.AlarmService
import com.pelrino.guestofficerapp.others.ServiceAutoLauncher
import com.pelrino.guestofficerapp.pushnotifications.FirebaseMessageReceiver
import com.pelrino.guestofficerapp.pushnotifications.MyBroadCastReceiver
import com.pelrino.guestofficerapp.views.FaceScreen
import com.pelrino.guestofficerapp.utilities.InternetConnection
import com.pelrino.guestofficerapp.views.MyVisitorScreen
import com.pelrino.guestofficerapp.views.SearchVisitorScreen
import com.pelrino.guestofficerapp.views.VisitorHistoryScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The parts that Android itself starts: the push service, the receivers and the push registration. */
@RunWith(RobolectricTestRunner::class)
class HostStartedPartsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server. startBackend also
     * clears the FirebaseApp instances, so FaceScreen can initialise Firebase again.
     */
    private val server = startBackend()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow of this manager records every posted notification and channel, and the push test
     * reads both.
     */
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After
    fun stop() = server.stop()

    @Test
    fun aPushWithANotificationPartPostsANotificationThatOpensMyVisitors() {
        // host set-up: Robolectric's media player plays only the sounds it is told of
        val sound = Uri.parse("android.resource://${context.packageName}/${R.raw.consequence}")
        // MediaInfo(100, 0) registers the raw sound's Uri with a 100 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), ShadowMediaPlayer.MediaInfo(100, 0))
        val service = Robolectric.buildService(FirebaseMessageReceiver::class.java).create().get()
        // A message without a notification part must post nothing.
        service.onMessageReceived(RemoteMessage(null))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        // With a title and body, exactly one notification must appear; single() fails on zero or
        // several.
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("New visitor", "John Doe is waiting", null)))
        val notification = shadowOf(notifications).allNotifications.single()
        // The channel id is the string "0", and that channel's sound must be the raw resource
        // registered above.
        assertEquals("0", notification.channelId)
        assertEquals("New visitor", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("John Doe is waiting", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        assertEquals(sound, notifications.getNotificationChannel("0").sound)
        // The content PendingIntent's saved intent must target MyVisitorScreen, so tapping the
        // notification opens that list.
        assertEquals(MyVisitorScreen::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        service.onNewToken("token-1")
        // Searches every log line under the Timers tag for this exact message.
        assertTrue(ShadowLog.getLogsForTag("Timers").any { it.msg == "Refreshed token: token-1" })
    }

    @Test
    fun theAlarmBroadcastStartsAlarmServiceWithItsExtras() {
        // ServiceAutoLauncher must copy the broadcast's extras into the intent that starts
        // AlarmService.
        ServiceAutoLauncher().onReceive(context, Intent().putExtra("reminder", "visit"))
        val started = shadowOf(context).nextStartedService
        assertEquals(AlarmService::class.java.name, started.component!!.className)
        assertEquals("visit", started.getStringExtra("reminder"))
        // Starts AlarmService from the very intent that was recorded and runs onStartCommand with
        // startId 1. AlarmService passes that id to stopSelf, which the shadow records.
        val service = Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theActionBroadcastToastsItsMessage() {
        // The action_msg extra must become the toast text.
        MyBroadCastReceiver().onReceive(context, Intent().putExtra("action_msg", "Visitor accepted"))
        assertEquals("Visitor accepted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun faceScreenRegistersForPushes() {
        val screen = Robolectric.buildActivity(FaceScreen::class.java).setup().get()
        // Runs queued main-thread work, so the screen's Firebase setup can finish before the
        // preferences are read.
        ShadowLooper.idleMainLooper()
        assertTrue(FirebaseApp.getApps(context).isNotEmpty())
        // FCM_TOKEN must equal the stored token, and the only subscribed topic must be all_user.
        val prefs = context.getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE)
        assertEquals(prefs.getString("token", null), screen.FCM_TOKEN)
        assertEquals(setOf("all_user"), prefs.getStringSet("topics", null))
    }

    @Test
    fun aConnectivityBroadcastReachesTheScreenThatRegisteredLast() {
        // The list screens read the saved session, so it is written before they are built.
        saveOfficerSession()
        // The extra pause/resume cycle makes each screen resume twice, so the count below would
        // catch a receiver registered twice.
        val screens = listOf(MyVisitorScreen::class.java, SearchVisitorScreen::class.java, VisitorHistoryScreen::class.java)
            .map { Robolectric.buildActivity(it).setup().pause().resume() }
        // VisitorHistoryScreen is built last, so it holds the single static InternetConnection
        // listener.
        val (myVisitors, history) = screens[0].get() to screens[2].get()
        // each screen keeps one receiver, however often it checks, and lets it go when destroyed
        fun receivers() = shadowOf(context).registeredReceivers.count { it.broadcastReceiver is InternetConnection }
        assertEquals(3, receivers())
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // Keeps the current network info to restore later, then clears it, so onReceive computes
        // isConnected as false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        // Only the screen that registered last reacts. The first screen keeps its image hidden
        // because its listener was overwritten.
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.img_no_internet).visibility)
        assertEquals(View.GONE, myVisitors.findViewById<View>(R.id.img_no_internet).visibility)

        // Restoring the saved network makes the next broadcast report connected, and the history
        // screen must hide the image again.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, history.findViewById<View>(R.id.img_no_internet).visibility)
        // Destroying the screens must unregister all three receivers.
        screens.forEach { it.pause().stop().destroy() }
        assertEquals(0, receivers())
    }
}
