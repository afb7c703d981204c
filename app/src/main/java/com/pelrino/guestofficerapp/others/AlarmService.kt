package com.pelrino.guestofficerapp.others

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

/**
 * Started by ServiceAutoLauncher with the alarm's extras. It logs them and stops itself.
 */
class AlarmService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        extras?.keySet()?.forEach { key ->
            Log.d("APP_TEST", "AlarmService: $key = ${extras.get(key)}")
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
