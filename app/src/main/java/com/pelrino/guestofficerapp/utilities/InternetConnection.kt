package com.pelrino.guestofficerapp.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Receives connectivity broadcasts and tells the screen that registered last whether the device
 * is connected now.
 */
class InternetConnection : BroadcastReceiver() {

    interface ReceiverListener {
        fun onNetworkChange(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetworkInfo
        listener?.onNetworkChange(activeNetwork != null && activeNetwork.isConnectedOrConnecting)
    }

    companion object {
        // One listener for the whole app: each screen sets itself here when it checks the connection.
        @JvmField
        var listener: ReceiverListener? = null

        fun setListener(listener: ReceiverListener) {
            this.listener = listener
        }
    }
}
