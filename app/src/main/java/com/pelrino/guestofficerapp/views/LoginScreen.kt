/*
 * Logs an officer in with a mobile number and password against a REST endpoint, saves the session
 * details to shared preferences and opens the visitor screen. onCreate loads the layout, starts
 * Firebase messaging, fetches the instance token into FCM_TOKEN and builds a broadcast receiver.
 * onResume and onPause register and unregister that receiver, so it only reacts while the screen
 * is in the foreground. A tap on the login text checks the fields, shows the shared progress
 * dialog and calls startLogin. The Retrofit callback in startLogin closes that dialog on every
 * path and then branches on HTTP success and on the reply's status string.
 */
package com.pelrino.guestofficerapp.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.initialize
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.models.LoginResponseModelTwo
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.pushnotifications.Config
import com.pelrino.guestofficerapp.pushnotifications.NotificationUtils
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.utilities.UtilityMethod
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class LoginScreen : AppCompatActivity() {
    companion object {
        private const val TAG = "EmailPassword"
    }

    /**
     * Built in onCreate and registered in onResume under two filters. The non-null assertions in
     * onResume and onPause rely on onCreate having run first, which the activity lifecycle
     * ensures.
     */
    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    private var notificationUtils: NotificationUtils? = NotificationUtils()
    var config: Config = Config()
    /**
     * Only the instance-id success listener in onCreate sets this. A login sent before that
     * listener has run, or after the token fetch failed, carries an empty token.
     */
    var FCM_TOKEN: String = ""
    /**
     * Subscribed to once in onCreate. This is separate from config.TOPIC_GLOBAL, which is only
     * subscribed to when the registration-complete broadcast arrives.
     */
    val TOPIC = "all_user"
    private lateinit var textLogin: TextView
    private lateinit var auth: FirebaseAuth
    /**
     * Created once in setUpViews and reused for every tap. Each branch checks isShowing before
     * show or cancel, so repeated taps neither stack dialogs nor cancel one that is already
     * closed.
     */
    private lateinit var progressDialog: AlertDialog
    /**
     * Both values are overwritten from the input fields on every tap, before validation, and then
     * passed on to startLogin.
     */
    private var mobileNo = ""
    private var password = ""
    private lateinit var etMobileNo: TextInputEditText
    private lateinit var etPassword: TextInputEditText

    /**
     * Rebuilds the request URL unchanged and sets a "keys" header on every request sent through
     * the client built in startLogin. header() replaces any existing value for that name rather
     * than adding a second one.
     */
    val requestInterceptor = Interceptor { chain ->
        val url: HttpUrl = chain.request().url().newBuilder()
            .build()
        chain.proceed(
            chain.request().newBuilder()
                .url(url).header("keys", "YOUR_API_KEY")
                .build()
        )
    }

    /**
     * setContentView must run before setUpViews, because findViewById needs the inflated layout.
     * auth is assigned here so that onStart, which runs after onCreate, can read the lateinit
     * field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_screen)
        // Initialize Firebase Auth
        auth = Firebase.auth
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        //Get Token
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnSuccessListener {
                // Runs asynchronously, so FCM_TOKEN stays empty until Firebase answers. A fast tap
                // on login can therefore send the empty value.
                FCM_TOKEN = it.token
                Log.e("FCM_TOKEN", FCM_TOKEN)
            }

        //Subscribe Topic
        FirebaseMessaging.getInstance()
            .subscribeToTopic(TOPIC)

        //Notification receiver
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // One receiver serves both actions because onResume registers the same object
                // under both filters. The action string alone decides which branch runs.
                if (intent.action == config.REGISTRATION_COMPLETE) {
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic(config.TOPIC_GLOBAL)
                    displayFirebaseRegId()
                } else if (intent.action == config.PUSH_NOTIFICATION) {
                    // If the broadcast carries no "message" extra, this is null and the toast
                    // shows the text "null".
                    val message = intent.getStringExtra("message")
                    Toast.makeText(
                        applicationContext,
                        "Push notification: $message",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
        setUpViews()

    }


    private fun setUpViews() {
        textLogin = findViewById(R.id.text_login)
        etMobileNo = findViewById(R.id.et_mobile_no)
        etPassword = findViewById(R.id.et_password)
        // Created once here and shared by the click handler and by every callback in startLogin.
        progressDialog = UtilityMethod().showProgressDialog(this@LoginScreen)
        textLogin.setOnClickListener {
            mobileNo = etMobileNo.text.toString()
            password = etPassword.text.toString()

            // Firebase is initialised and the App Check provider is installed again on every tap,
            // before the fields are validated.
            Firebase.initialize(this)
            val firebaseAppCheck = Firebase.appCheck
            firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance()
            )

            // This passes only when both fields hold at least one non-whitespace character.
            if (mobileNo.isNotBlank() && password.isNotBlank()) {
                if (!progressDialog.isShowing) {
                    progressDialog.show()
                }

                // Only the character count is checked, with no check for digits. For example,
                // "98765 4321" is ten characters and goes on to startLogin, while an 11-digit
                // number gets the toast.
                if (mobileNo.length == 10) {
                    // Passes whatever FCM_TOKEN holds at the moment of the tap.
                    startLogin(mobileNo, password, FCM_TOKEN)
                } else {
                    if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                    Toast.makeText(
                        this@LoginScreen,
                        "Please enter 10 digit mobile no",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } else {
                if (progressDialog.isShowing) {
                    progressDialog.cancel()
                }
                // This is also reached for whitespace-only input, which gets the same field error
                // as an empty field.
                if (mobileNo.isBlank()) {
                    etMobileNo.error = "enter mobile no"
                } else if (password.isBlank()) {
                    etPassword.error = "enter password"
                }
            }
        }
    }

    /**
     * Builds a new OkHttpClient and Retrofit service on every call, with 15-second connect and
     * read timeouts. Retrofit uses the first converter that accepts a type. The scalars converter
     * handles plain strings, and the LoginResponseModelTwo reply falls through to Gson.
     */
    private fun startLogin(mobileNo: String, password: String, fcmToken: String) {
        val client = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor).build()
        val apiService =
            Retrofit.Builder().client(client)
                .baseUrl(ApiList.JSONURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(
                    ApiList::class.java
                )
        val responseModel =
            apiService.login(
                mobileNo,
                password, fcmToken
            )
        // enqueue returns at once. On Android, Retrofit runs the callback on the main thread,
        // which lets it touch the dialog and show toasts directly.
        responseModel.enqueue(object : Callback<LoginResponseModelTwo> {
            override fun onResponse(
                call: Call<LoginResponseModelTwo>,
                response: Response<LoginResponseModelTwo>
            ) {
                Log.i("Responsestring", response.body().toString())
                // isSuccessful means any 2xx code. The login result itself comes from the status
                // string, which is compared with "true" and "false". Any other status only closes
                // the dialog.
                if (response.isSuccessful) {
                    if (response.body()!!.status
                            .equals(
                                "true"
                            )
                    ) {
                        // The dialog is closed before the user_type check, so both the officer
                        // path and the rejection path leave it closed.
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        // The comparison is exact and case-sensitive. A user_type of "officer" or
                        // "Admin" gets the "Only officers can access" toast, and nothing is saved.
                        if (response.body()!!.data.user_type == "Officer") {
                            val prefs =
                                getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, MODE_PRIVATE)
                            val editor = prefs.edit()
                            editor.putString("UserName", response.body()!!.data.name_160)
                            editor.putString("UserId", response.body()!!.data.user_id)
                            editor.putString("Designation", response.body()!!.data.designation_130)
                            editor.putBoolean("is_user_logged_in", true)
                            // commit writes synchronously, so these keys are on disk before
                            // MyVisitorScreen starts and reads them. LoginScreen is not finished
                            // here and stays on the back stack.
                            editor.commit()

                            val intent = Intent(this@LoginScreen, MyVisitorScreen::class.java)
                            this@LoginScreen.startActivity(intent)
                            Toast.makeText(
                                this@LoginScreen,
                                response.body()!!.message,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                this@LoginScreen,
                                "Only officers can access",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else if (response.body()!!.status
                            .equals(
                                "false"
                            )
                    ) {
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        Toast.makeText(this@LoginScreen, response.body()!!.message, Toast.LENGTH_LONG).show()
                    } else if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                } else {
                    if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                    // A non-2xx reply shows the "message" of its JSON error body, or the HTTP
                    // reason when the body is not JSON or has no message.
                    try {
                        // An error body can be read only once, so it is held in s before parsing.
                        val s = response.errorBody()!!.string()
                        val obj = JSONObject(s)
                        // Example: a 401 reply with the body {"message":"Invalid password"} toasts
                        // "Invalid password". An HTML error page, or JSON without "message",
                        // throws JSONException and falls back to the HTTP reason phrase.
                        val errorMessage = obj.getString("message")
                        Toast.makeText(this@LoginScreen, errorMessage, Toast.LENGTH_LONG).show()
                    } catch (e: JSONException) {
                        Toast.makeText(this@LoginScreen, response.message(), Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Retrofit calls this for network errors, for timeouts past the 15-second limits and
            // for bodies Gson cannot convert. All of these get the same generic toast.
            override fun onFailure(call: Call<LoginResponseModelTwo>, t: Throwable) {
                if (progressDialog.isShowing) {
                    progressDialog.cancel()
                }
                Toast.makeText(this@LoginScreen, "Connectivity error!", Toast.LENGTH_LONG).show()
            }
        }
        )


    }

    /**
     * Called only from the registration-complete branch of the receiver. It expects the
     * registration id to be stored under "regId" in config.SHARED_PREF.
     */
    private fun displayFirebaseRegId() {
        val pref = applicationContext.getSharedPreferences(config.SHARED_PREF, MODE_PRIVATE)
        val regId = pref.getString("regId", null)
        Log.e("Firebase reg id", regId!!)
    }

    /**
     * This reads the Firebase Auth session. That session is separate from the is_user_logged_in
     * flag that startLogin writes to shared preferences.
     */
    override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val currentUser = auth.currentUser
        if (currentUser != null) {
            reload()
        }
    }

    /**
     * Registration here pairs with unregistration in onPause. Broadcasts sent while the screen is
     * paused are not delivered to this receiver.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver!!,
            IntentFilter(config.REGISTRATION_COMPLETE)
        )

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver!!,
            IntentFilter(config.PUSH_NOTIFICATION)
        )

        // clear the notification area when the app is opened
        notificationUtils?.clearNotifications(applicationContext)
    }

    /**
     * A single unregisterReceiver call removes the receiver under both filters that onResume
     * added.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        super.onPause()
    }

    /**
     * Creates a Firebase email account and passes the result to updateUI: the new current user on
     * success, or null on failure. The listener is bound to this activity, so it is dropped once
     * the activity stops.
     */
    private fun createAccount(email: String, password: String) {
        // [START create_user_with_email]
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "createUserWithEmail:success")
                    val user = auth.currentUser
                    updateUI(user)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "createUserWithEmail:failure", task.exception)
                    Toast.makeText(
                        baseContext, "Authentication failed.",
                        Toast.LENGTH_SHORT
                    ).show()
                    updateUI(null)
                }
            }
        // [END create_user_with_email]
    }

    /**
     * Same flow as createAccount, but for signing in to an existing Firebase email account.
     */
    private fun signIn(email: String, password: String) {
        // [START sign_in_with_email]
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithEmail:success")
                    val user = auth.currentUser
                    updateUI(user)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithEmail:failure", task.exception)
                    Toast.makeText(
                        baseContext, "Authentication failed.",
                        Toast.LENGTH_SHORT
                    ).show()
                    updateUI(null)
                }
            }
        // [END sign_in_with_email]
    }

    /**
     * Requires a signed-in Firebase user, because currentUser is asserted non-null. The completion
     * listener takes no action on the result.
     */
    private fun sendEmailVerification() {
        // Send verification email
        // [START send_email_verification]
        val user = auth.currentUser!!
        user.sendEmailVerification()
            .addOnCompleteListener(this) { }
        // [END send_email_verification]
    }

    private fun reload() { }

    private fun updateUI(user: FirebaseUser?) { }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
