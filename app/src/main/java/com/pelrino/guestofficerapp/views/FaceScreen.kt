/*
 * Sets up the screen's layout, starts Firebase, enables automatic messaging setup, fetches the
 * instance ID token in the background and subscribes the device to the "all_user" messaging topic.
 */
package com.pelrino.guestofficerapp.views

import android.content.BroadcastReceiver
import android.os.Bundle
import android.util.Log
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.pushnotifications.Config
import com.pelrino.guestofficerapp.pushnotifications.NotificationUtils

class FaceScreen : AppCompatActivity() {


     var config: Config = Config()
    val TOPIC : String = "all_user"

    /**
     * Assigned only inside the success listener below, so reading it before that callback has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var FCM_TOKEN : String


    var cameraButton: Button? = null
    private val REQUEST_IMAGE_CAPTURE = 124
     var image: FirebaseVisionImage? = null
     var detector: FirebaseVisionFaceDetector? = null

    private lateinit var mRegistrationBroadcastReceiver: BroadcastReceiver
    private var notificationUtils: NotificationUtils? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_screen)


        // Runs before the messaging and instance-ID calls, which use the default FirebaseApp.
        FirebaseApp.initializeApp(this)

        FirebaseMessaging.getInstance().setAutoInitEnabled(true)


        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(
            OnSuccessListener<InstanceIdResult> { instanceIdResult ->
                FCM_TOKEN = instanceIdResult.token
                // The token is logged at error level under the tag "FCM_TOKEN".
                Log.e("FCM_TOKEN", FCM_TOKEN)
            }
        )

        // Issued straight away, without waiting for the token listener to fire.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)





    }



}
