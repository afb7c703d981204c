/*
 * Shows a short toast with the "action_msg" string extra from any broadcast it receives. The
 * intent is nullable, so the extra is read with ?.
 */
package com.pelrino.guestofficerapp.pushnotifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class MyBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Toast.makeText(context, intent?.getStringExtra("action_msg"), Toast.LENGTH_SHORT).show()

    }

}
