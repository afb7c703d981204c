/*
 * Handles Firebase Cloud Messaging callbacks. A new token is only logged. A message that carries a
 * notification payload is shown as a high-priority local notification with a custom sound, which
 * is played at once through a Ringtone. On Android O and later, showNotification first creates
 * channel "0", then posts under notificationId. A separate path, setNewAlarm, uses
 * nextEventTriggerMillis (which calls getNextMonthMillis for the monthly case) to schedule an
 * exact wake-up alarm to ServiceAutoLauncher. That path needs bundle to be non-null and interval
 * to match one of the interval string resources before it is called.
 */
package com.pelrino.guestofficerapp.pushnotifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.others.ServiceAutoLauncher
import com.pelrino.guestofficerapp.views.MyVisitorScreen
import com.pelrino.guestofficerapp.views.VisitorHistoryScreen

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class FirebaseMessageReceiver : FirebaseMessagingService() {

    var TAG = "Timers"
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    var Your_X_SECS = 5
    private var tvAccept: TextView? = null
    private var tvReject: TextView? = null
    private var bundle: Bundle? = null
    private var interval: String? = null

    /**
     * This field is never changed in this class, so every post uses id 0 and each new message
     * replaces the notification already shown instead of stacking.
     */
    private var notificationId: Int = 0
    /**
     * The token is only logged here.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    /**
     * Messages without a notification block, such as data-only messages, are skipped. When the app
     * is in the background, FCM shows notification messages itself and this callback is not
     * reached for them.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            showNotification(
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body,
                remoteMessage.notification!!.clickAction,
                remoteMessage.notification!!.clickAction

            )
        }

    }

    /**
     * this funcation will set our custom layout for notification
     */
    private fun getCustomDesign(title: String?, message: String?, action: String?, actionTwo: String?): RemoteViews {
        // RemoteViews only records these calls and applies them when the layout is inflated, so
        // each id used here must exist in R.layout.notification.
        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.notification)
        remoteViews.setTextViewText(R.id.tv_title, title)
        remoteViews.setTextViewText(R.id.tv_message, message)
        remoteViews.setTextViewText(R.id.tv_accept, "Accept")
        remoteViews.setTextViewText(R.id.tv_reject, "Reject")
        remoteViews.setImageViewResource(R.id.icon, R.drawable.visit_logo_new)
        return remoteViews
    }

    private fun setNewAlarm() {
        val context: Context = this
        val alarmIntent = Intent(context, ServiceAutoLauncher::class.java)
        // The !! throws a NullPointerException if bundle has not been assigned before this call.
        alarmIntent.putExtras(bundle!!)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            alarmIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val nextTriggerMillis = nextEventTriggerMillis
        // A result of 0 means interval matched no known value, so no alarm is scheduled.
        if (nextTriggerMillis != 0L) {
            val alarmManager =
                getSystemService(ALARM_SERVICE) as AlarmManager
            Log.d("APP_TEST", "repeatingAlarm: Alarm at $nextTriggerMillis")
            // RTC_WAKEUP uses wall-clock time and wakes the device. Only this single alarm is set,
            // so a repeat needs another call to setNewAlarm.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTriggerMillis, pendingIntent)
        }
    }

    /**
     * Returns the current time moved forward by one interval. For example, 10:00 on 5 March gives
     * 10:00 on 6 March for daily and 10:00 on 12 March for weekly. For yearly, 29 Feb 2024 gives
     * 28 Feb 2025, because Calendar.add clamps the day to the new month's length.
     */
    private val nextEventTriggerMillis: Long
        get() {
            val now = Calendar.getInstance()
            when {
                // Matching compares against the localized resource text, so interval must hold the
                // exact string for the current locale. A null interval falls through to 0.
                interval == getString(R.string.daily) -> {
                    now.add(Calendar.DAY_OF_MONTH, 1)
                    return now.timeInMillis
                }
                interval == getString(R.string.weekly) -> {
                    now.add(Calendar.DAY_OF_MONTH, 7)
                    return now.timeInMillis
                }
                interval == getString(R.string.monthly) -> {
                    return getNextMonthMillis()
                }
                interval == getString(R.string.yearly) -> {
                    now.add(Calendar.YEAR, 1)
                    return now.timeInMillis
                }
                else -> return 0
            }
        }

    /**
     * Moves to the next month and sets the date to that month's last day, keeping the time of day.
     * Months are 0-based, so December (11) + 1 = 12 wraps to January (0) of the next year. For
     * example, 15 Jan gives 28 or 29 Feb, and so does 31 Jan: the day is set to the 1st before the
     * month changes, so a day past the next month's end cannot roll over into the month after.
     */
    private fun getNextMonthMillis(): Long {
        val now = Calendar.getInstance()
        var month = now[Calendar.MONTH] + 1
        if (month > 11) {
            month = 0
            now[Calendar.YEAR] = now[Calendar.YEAR] + 1
        }
        now[Calendar.DATE] = 1
        now[Calendar.MONTH] = month
        now[Calendar.DATE] = now.getActualMaximum(Calendar.DAY_OF_MONTH)
        return now.timeInMillis
    }

    fun showNotification(title: String?, message: String?, action: String?, actionTwo: String?) {

        val sound = Uri.parse("android.resource://$packageName/${getSoundResourceId(soundName)}")

        // The ringtone starts playing at once, separately from the sound attached to the channel
        // or the builder, and nothing here stops it.
        val ringtone = RingtoneManager.getRingtone(this, sound)
        ringtone.play()

        // The pattern means no initial delay, then 1000 ms of vibration.
        val pattern = longArrayOf(0, 1000)

        val context: Context = this
        // The builder's channel id "0" must match the channel created below on Android O and
        // later.
        val builder = NotificationCompat.Builder(context, "0")
        val mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This grants System UI permission to read the sound URI so it can play the notification
        // sound.
        grantUriPermission("com.android.systemui", sound, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Tapping the notification opens MyVisitorScreen through pendingIntent. CLEAR_TOP reuses
        // an existing instance and closes the activities above it.
        val homeIntent = Intent(context, MyVisitorScreen::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val notificationIntent = Intent(context, VisitorHistoryScreen::class.java)

        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        val updateIntent = Intent(context, VisitorHistoryScreen::class.java)
        updateIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK


        val pendingIntent =
            PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_ONE_SHOT)
        val pendingIntentView =
            PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT)
        val pendingIntentUpdate =
            PendingIntent.getActivity(context, 0, updateIntent, PendingIntent.FLAG_ONE_SHOT)

        // From Android O on, the channel sets the importance, sound and vibration, and the builder
        // priority only matters on older versions. Once a channel exists, creating it again with
        // the same id only updates its name and description, so the sound and importance set here
        // stay as they were when the channel was first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                // Usage: why the sound is played
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                // Content type: what sound is played
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            val channel = NotificationChannel("0", "Event Notification", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.vibrationPattern = pattern
            channel.setSound(
                sound,
                audioAttributes
            )
            channel.setBypassDnd(true)
            // The description is set to each message's text, so it changes every time a
            // notification is posted.
            channel.description = message
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.setShowBadge(true)
            mNotificationManager.createNotificationChannel(channel)
            builder.setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_EVENT)
                .setVibrate(pattern)
                .setSound(sound)
                .setContentTitle(title)
                .setContentText(message).setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
        } else {
            // Below Android O there is no channel, so the builder carries the priority, the
            // defaults and the explicit sound and vibration itself.
            builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_EVENT)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setVibrate(pattern)
                .setSound(sound)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
        }


        // Posting with the same id replaces any notification this app already shows under that id.
        mNotificationManager.notify(notificationId, builder.build())
        Log.d(TAG, "showNotification: End")
    }

    private var soundName: String? = null

    /**
     * Maps a sound name to a raw resource. Null, unknown names and "consequence" all give
     * R.raw.consequence.
     */
    private fun getSoundResourceId(soundName: String?): Int {
        if (soundName != null) {
            // Matching is exact and case-sensitive, so "juntos" falls through to
            // R.raw.consequence.
            when (soundName) {
                "consequence" -> return R.raw.consequence
                "Juntos" -> return R.raw.juntos
                "Piece of cake" -> return R.raw.piece_of_cake
                "Point blank" -> return R.raw.point_blank
                "Slow spring board" -> return R.raw.slow_spring_board
            }
        }
        return R.raw.consequence
    }
}
