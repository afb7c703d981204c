/*
 * Receives a broadcast, such as the alarm that FirebaseMessageReceiver.setNewAlarm schedules, and
 * copies its extras into a start request for AlarmService.
 */
package com.pelrino.guestofficerapp.others

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class ServiceAutoLauncher : BroadcastReceiver() {
    private val TAG = javaClass.simpleName
    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(context, AlarmService::class.java)
        // The !! throws if the broadcast carries no extras. setNewAlarm always attaches a bundle.
        val bundle = intent.extras!!
        serviceIntent.putExtras(bundle)
        Log.d("APP_TEST", "onReceive: Calling AlarmService...")
        context.startService(serviceIntent)
    }
}
