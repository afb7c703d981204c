/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (see FirebaseMessagingService): a push
 * message and its optional notification part.
 */
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?, val clickAction: String?)
}
