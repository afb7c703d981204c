/*
 * Looks up the NotificationManager through the given Context and cancels all of the app's
 * notifications at once; it keeps no state.
 */
package com.pelrino.guestofficerapp.pushnotifications

import android.app.NotificationManager
import android.content.Context

class NotificationUtils {

    /** Removes every notification this app has posted. */
    fun clearNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
