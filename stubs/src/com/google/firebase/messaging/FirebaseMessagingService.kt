/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService. Without Google's push servers
 * it is a plain Service: whoever plays the push server calls onMessageReceived and onNewToken.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
