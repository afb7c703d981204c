/*
 * Holds notification and Firebase setting values as mutable instance properties, so each Config
 * instance keeps its own copy.
 */
package com.pelrino.guestofficerapp.pushnotifications

open class Config {
    var TOPIC_GLOBAL: String = "global"
    var REGISTRATION_COMPLETE: String = "registrationComplete"
    var PUSH_NOTIFICATION: String = "pushNotification"
    var NOTIFICATION_ID = 100
    var NOTIFICATION_ID_BIG_IMAGE = 101
    var SHARED_PREF: String = "ah_firebase"
}
