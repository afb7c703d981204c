package com.pelrino.guestofficerapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrino.guestofficerapp.pushnotifications.Config
import com.pelrino.guestofficerapp.pushnotifications.NotificationUtils
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.views.LoginScreen
import com.pelrino.guestofficerapp.views.MyVisitorScreen

class MainActivity : AppCompatActivity() {
    private var txtMessage: TextView? = null
    var config = Config()
    private val TAG = "MainActivity"
    private val NOTIFICATION_REQUEST_CODE = 1234
    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    private var notificationUtils: NotificationUtils? = NotificationUtils()
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (intent.extras != null) for (key in intent.extras!!.keySet()) {
            val value = intent.extras!![key]
            Log.d(TAG, "Key: $key Value: $value")
        }

        // Check if user is already login
        handler.postDelayed({
            // After the 1200 ms delay, the saved login flag picks the next screen. finish() takes
            // this screen off the back stack, so Back does not return to it. Only the logged-in
            // path adds the "G" extra. onDestroy drops this callback if the screen goes first.
            if (loggedInStatus){
                val i = Intent(this,MyVisitorScreen::class.java)
                i.putExtra("G","Guest")
                startActivity(i)
                finish()
            }
            else{
                startActivity(Intent(this,LoginScreen::class.java))
                finish()
            }
        }, 1200)


        // One receiver handles both broadcasts and tells them apart by intent.action.
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // checking for type intent filter
                if (intent.action == config.REGISTRATION_COMPLETE) {
                    // registration complete: subscribe to the global topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic(config.TOPIC_GLOBAL)
                    displayFirebaseRegId()
                } else if (intent.action == config.PUSH_NOTIFICATION) {
                    // new push notification is received
                    val message = intent.getStringExtra("message")
                    Toast.makeText(applicationContext, "Push notification: $message", Toast.LENGTH_LONG).show()
                    txtMessage?.text = message
                }
            }
        }
    }

    private fun CheckLogin(){
        Handler().postDelayed({
            // This method will be executed once the timer is over
            if (loggedInStatus) {
                val i = Intent(this, MyVisitorScreen::class.java)
                startActivity(i)
                finish()
            } else {
                val i = Intent(this, LoginScreen::class.java)
                startActivity(i)
                finish()
            }
        }, 12000)
    }

    /**
     * This is read from shared preferences on every access, so a change made elsewhere shows up on
     * the next check. A missing key reads as false, which sends a fresh install to LoginScreen.
     */
    private val loggedInStatus: Boolean
        get() {
            val sharedPreferences = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("is_user_logged_in", false)
        }

    private fun displayFirebaseRegId() {
        val pref = applicationContext.getSharedPreferences(config.SHARED_PREF, Context.MODE_PRIVATE)
        // The !! requires a "regId" entry to be stored before REGISTRATION_COMPLETE is broadcast.
        val regId = pref.getString("regId", null)!!
        Log.e("Firebase reg id", regId)
    }

    /**
     * The receiver is registered here and unregistered in onPause, so broadcasts reach it only
     * while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver!!,
                IntentFilter(config.REGISTRATION_COMPLETE))

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver!!,
                IntentFilter(config.PUSH_NOTIFICATION))

        // clear the notification area when the app is opened
        notificationUtils?.clearNotifications(applicationContext)
    }

    override fun onPause() {
        // One call removes the receiver from both filters it was registered with in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
