/*
 * Shows one visitor's record by combining values cached in shared preferences with a server
 * lookup. onCreate sets the layout and then calls setUpViews, which binds the views, reads the
 * visitor fields stored under fixed keys, and fills in the name, count, purpose, date, serial
 * number, photo and the three times. It then starts goVisitorDetails with the stored id, whose
 * callback later fills in the address, organisation and phone number and sets mobileNo for the
 * call button. The drawer menu's items get their handlers only when the menu icon is tapped; each
 * item either opens another screen and finishes this one, or clears all preferences and returns to
 * login.
 */
package com.pelrino.guestofficerapp.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.models.VisitorDetailsResponseModel
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.utilities.Constants

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Every value shown here comes from preferences read once in setUpViews, or from the single detail
 * request started there; nothing is reloaded while the screen stays open.
 */
class VisitorDetailsScreen : AppCompatActivity() {
    private lateinit var textSlNo : TextView
    private lateinit var textDate : TextView
    private lateinit var textArrivalTime : TextView
    private lateinit var textReleaseTime : TextView
    private lateinit var textExitTime : TextView
    private lateinit var imgCircle : ImageView
    private lateinit var viewSeven : View
    private lateinit var viewEight : View
    private lateinit var textSLNo : TextView
    private lateinit var textVisitorName : TextView
    private lateinit var textOrganisation : TextView
    private lateinit var textAddress : TextView
    private lateinit var textNoOfVisitor : TextView
    private lateinit var textPurpose : TextView
    private lateinit var textMobileNo : TextView
    private lateinit var textCall : TextView
    private lateinit var llReleaseTime : LinearLayout
    private lateinit var llExitTime : LinearLayout
    private lateinit var textHeader : TextView
    private lateinit var imgBack : TextView
    private lateinit var menuImg: ImageView
    private lateinit var navigationView : NavigationView
    private lateinit var dashboardDrawerLayout: DrawerLayout
    private lateinit var textMenuUserName: TextView
    private lateinit var textMenuMyVisitorList: TextView
    private lateinit var textMenuHistory: TextView
    private lateinit var textMenuLogout: TextView
    private lateinit var textMenuByVisitor: TextView
    /**
     * A new builder is created on each logout tap, so dialog settings never carry over from an
     * earlier tap.
     */
    private lateinit var alertDialog : AlertDialog.Builder
    /**
     * Visitor id read from the "Id" preference; it is the only key sent to the detail request.
     */
    private var vId : String = ""
    private var slNo : String = ""
    private var visitorName : String = ""
    private var userName : String = ""
    private var organisation : String = ""
    private var address : String = ""
    private var noOfVisitor : String = ""
    private var purpose : String = ""
    private var arrivalTime : String = ""
    private var releaseTime : String = ""
    private var exitTime : String = ""
    private var arrivalDate : String = ""
    private var desig : String = ""
    /**
     * Not read from preferences; it is set only by a successful detail response with status
     * "true". It stays empty until that arrives.
     */
    private var mobileNo : String = ""
    /**
     * Relative photo path, appended to the API base URL after its trailing "mapi/" is removed.
     */
    private var imgUrl : String = ""

    @SuppressLint("NewApi", "SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_details_screen)
        // All view binding, data loading and listener setup happen here, so the layout must
        // contain every id looked up in setUpViews.
        setUpViews()
    }

    @SuppressLint("SimpleDateFormat")
    private fun setUpViews() {
        textHeader = findViewById(R.id.text_header)
        textSLNo = findViewById(R.id.text_sl_no)
        textVisitorName = findViewById(R.id.text_visitor_name)
        textOrganisation = findViewById(R.id.text_organisation_name)
        textAddress = findViewById(R.id.text_address)
        textNoOfVisitor = findViewById(R.id.text_no_of_visitor)
        textPurpose = findViewById(R.id.text_purpose)
        textDate = findViewById(R.id.text_visitor_date)
        textArrivalTime = findViewById(R.id.text_arrival_time)
        textReleaseTime = findViewById(R.id.text_release_time)
        textExitTime = findViewById(R.id.text_exit_time)
        imgCircle = findViewById(R.id.img_circle)
        textMobileNo = findViewById(R.id.text_mobile_no)
        textCall = findViewById(R.id.text_call)
        imgBack = findViewById(R.id.img_back)
        llReleaseTime = findViewById(R.id.ll_release_time)
        llExitTime = findViewById(R.id.ll_exit_time)
        viewSeven = findViewById(R.id.view_seven)
        viewEight = findViewById(R.id.view_eight)
        menuImg = findViewById(R.id.img_menu)
        navigationView = findViewById(R.id.nav_view_menu)
        dashboardDrawerLayout = findViewById(R.id.drawer_layout)
        // The lock only stops swipe gestures. The programmatic openDrawer call in the menu icon's
        // handler still opens the drawer.
        dashboardDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        textHeader.text = "Visitor Details"

        // Every key defaults to "", so a missing key shows as empty text, and the time and photo
        // branches below treat it as absent.
        val sharedPreferences = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME,MODE_PRIVATE)
        slNo = sharedPreferences.getString("SLNo","")!!
        userName = sharedPreferences.getString("UserName","")!!
        visitorName = sharedPreferences.getString("VisitorName","")!!
        organisation = sharedPreferences.getString("Organisation","")!!
        address = sharedPreferences.getString("Add","")!!
        purpose = sharedPreferences.getString("Purpose","")!!
        arrivalTime = sharedPreferences.getString("ArrivalTime","")!!
        releaseTime = sharedPreferences.getString("ReleaseTime","")!!
        exitTime = sharedPreferences.getString("ExitTime","")!!
        arrivalDate = sharedPreferences.getString("ArrivalDate","")!!
        imgUrl = sharedPreferences.getString("ImgUrl", "")!!
        vId = sharedPreferences.getString("Id","")!!
        noOfVisitor = sharedPreferences.getString("NoOfVisitor","")!!
        desig = sharedPreferences.getString("Designation","")!!

        textVisitorName.text = visitorName
        textNoOfVisitor.text = noOfVisitor
        textPurpose.text = purpose
        textDate.text = arrivalDate

        // Single-digit serial numbers are shown with a leading zero
        var list = listOf("1", "2", "3", "4", "5", "6","7","8","9")

        // Only the exact strings "1" to "9" are padded. For example, "7" becomes "07", while "07",
        // "12" and "0" are shown unchanged.
        if (slNo in list){
            textSLNo.text = "0${slNo}"
        }else{
            textSLNo.text = slNo
        }

        // An empty path shows the bundled placeholder icon. Otherwise a base ending in "X/mapi/"
        // becomes "X/" and the stored path is appended to it.
        if (imgUrl == ""){
            Glide.with(this)
                .load(R.drawable.ic_person_white)
                .into(imgCircle)
        }else {
            Glide.with(this)
                .load(ApiList.JSONURL.removeSuffix("mapi/") + imgUrl)
                .into(imgCircle)
        }

        // Builds the same URL as the photo load and passes it under the extra "Url". When imgUrl
        // is empty, this is just the trimmed base URL.
        imgCircle.setOnClickListener {
            var url = ApiList.JSONURL.removeSuffix("mapi/") + imgUrl
            val intent = Intent(this, ImageViewerScreen::class.java)
            intent.putExtra("Url",url)
            startActivity(intent)
        }

        // The request starts before the times are formatted. Retrofit delivers Android callbacks
        // on the main thread, so every view is bound before the response can touch it.
        goVisitorDetails(vId)

        imgBack.setOnClickListener {
            onBackPressed()
        }

        // Times are stored as "HHmm" and shown as "H:mm"
        if (arrivalTime == ""){
            textArrivalTime.text = arrivalTime
        }else {

            // Only the first four characters are read. toInt drops the hour's leading zero, so
            // "0905" gives hr 9 and min 5, and is shown as "9:05"; "1430" is shown as "14:30".
            var hr = arrivalTime.substring(0,2).toInt()

            var min = arrivalTime.substring(2,4).toInt()

            // Minutes below 10 become one digit after toInt, so a zero is added back; min 5 is
            // shown as ":05".
            if (min.toString().length == 1) {
                textArrivalTime.text = "$hr:0$min"
            }else{
                textArrivalTime.text = "$hr:$min"
            }
        }

        // Same "HHmm" to "H:mm" conversion as the arrival time; for example, "1805" is shown as
        // "18:05".
        if (releaseTime == ""){
            textReleaseTime.text = releaseTime
        }else {
            var hr = releaseTime.substring(0,2).toInt()
            var min = releaseTime.substring(2,4).toInt()
            if (min.toString().length == 1){
                textReleaseTime.text = "$hr:0$min"
            }else{
                textReleaseTime.text = "$hr:$min"
            }
        }

        // Same conversion for the exit time; an empty value leaves the text empty.
        if (exitTime == ""){
            textExitTime.text = exitTime
        }else {
            var hr = exitTime.substring(0,2).toInt()
            var min= exitTime.substring(2,4).toInt()
            if (min.toString().length == 1) {
                textExitTime.text = "$hr:0$min"
            }else{
                textExitTime.text = "$hr:$min"
            }
        }

        // The release row and its divider are hidden together unless a release time is stored, so
        // no empty row or stray line is shown.
        if (releaseTime.isNotBlank()){
            viewSeven.visibility = View.VISIBLE
            llReleaseTime.visibility = View.VISIBLE
        }else{
            viewSeven.visibility = View.GONE
            llReleaseTime.visibility = View.GONE
        }

        // The exit row and its divider follow the same rule, based on exitTime.
        if (exitTime.isNotBlank()){
            viewEight.visibility = View.VISIBLE
            llExitTime.visibility = View.VISIBLE
        }else{
            viewEight.visibility = View.GONE
            llExitTime.visibility = View.GONE
        }

        // The drawer views are looked up and their listeners set again on every tap, replacing the
        // earlier ones. The header shows the user name and designation on two lines.
        menuImg.setOnClickListener {
            textMenuMyVisitorList = findViewById(R.id.text_menu_my_visitors_list)
            textMenuHistory = findViewById(R.id.text_menu_history)
            textMenuByVisitor = findViewById(R.id.text_menu_by_visitor)
            textMenuLogout = findViewById(R.id.text_menu_logout)
            textMenuUserName = findViewById(R.id.drawer_textUsername)
            textMenuUserName.text = "$userName\n$desig"
            dashboardDrawerLayout.openDrawer(Gravity.LEFT)

            // finish removes this screen, so Back from the opened screen does not return to these
            // details.
            textMenuMyVisitorList.setOnClickListener {
                val intent = Intent(this, MyVisitorScreen::class.java)
                startActivity(intent)
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            textMenuHistory.setOnClickListener {
                val intent = Intent(this, VisitorHistoryScreen::class.java)
                startActivity(intent)
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            textMenuByVisitor.setOnClickListener {
                val intent = Intent(this, SearchVisitorScreen::class.java)
                startActivity(intent)
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            // Because the dialog is not cancelable, Back and touches outside it do nothing; only
            // Yes or No closes it.
            textMenuLogout.setOnClickListener {
                alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle("Confirm Exit...!!")
                alertDialog.setMessage("Are you sure you want to logout?")
                alertDialog.setCancelable(false)
                alertDialog.setPositiveButton("Yes",
                    DialogInterface.OnClickListener { dialog, id ->
                        val spEditor = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME,MODE_PRIVATE).edit()
                        // clear removes every key in the preferences file, including the visitor
                        // fields this screen reads; apply writes them in the background.
                        spEditor.clear()
                        spEditor.apply()
                        // These flags clear the task, so the login screen becomes the only
                        // activity and Back cannot reach the earlier screens.
                        val intent = Intent(this, LoginScreen::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    })
                // No is placed as the neutral button; cancel just dismisses the dialog and leaves
                // the user logged in.
                alertDialog.setNeutralButton("No",
                    DialogInterface.OnClickListener { dialog, id ->
                        dialog.cancel()
                    })
                val alert: AlertDialog = alertDialog.create()
                alert.show()
            }
        }

        textCall.setOnClickListener {
            // While the permission is missing, a tap only asks for it with request code 0. The
            // call is placed on a later tap, once permission has been granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED){
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),0)
            }else{
                // ACTION_CALL places the call directly, without the dialer's confirmation, which
                // is why CALL_PHONE must already be granted.
                val intent = Intent(Intent.ACTION_CALL)
                // The number used is the one from the latest successful response.
                intent.data = Uri.parse("tel:"+mobileNo)
                startActivity(intent)
            }
        }
    }


    /**
     * Rebuilds each request with its URL unchanged and sets the "keys" header, replacing any
     * earlier value of that header. It applies to every request sent through the client built in
     * goVisitorDetails.
     */
    val requestInterceptor = Interceptor { chain ->

        val url: HttpUrl = chain.request()
            .url()
            .newBuilder()
            .build()

        val request: Request = chain.request()
            .newBuilder()
            .url(url)
            .header("keys", "YOUR_API_KEY")
            .build()

        chain.proceed(request)
    }

    @SuppressLint("SimpleDateFormat")
    private fun goVisitorDetails(vId: String) {
        // A new client and Retrofit instance are built on each call, with 60-second read and
        // connect timeouts.
        val client: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        // Retrofit uses the first converter that accepts a type: scalars handles String and
        // primitive types, and Gson handles the response model.
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val apiService: ApiList = retrofit.create(ApiList::class.java)
        // The request is sent with the stored visitor id; enqueue runs it off the main thread and
        // reports back through the callback below.
        val call: Call<VisitorDetailsResponseModel> = apiService.visitorDetails(vId)
        call.enqueue(object : Callback<VisitorDetailsResponseModel?> {
            override fun onResponse(
                call: Call<VisitorDetailsResponseModel?>,
                response: Response<VisitorDetailsResponseModel?>
            ) {
                // The body is logged before the success check; for an error response it logs
                // "null".
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful) {

                    // status is compared as text. Only "true" and "false" are handled, and any
                    // other value changes nothing.
                    if (response.body()!!.status == "true"){
                        // Only the first data entry is used. Its four parts are joined as
                        // "address, city, state, pin", for example "A, B, C, D".
                        var address = response.body()!!.data[0].address_500
                        var city = response.body()!!.data[0].city_500
                        var state = response.body()!!.data[0].state_500
                        var pin = response.body()!!.data[0].pin_500
                        textAddress.text = "$address, $city, $state, $pin"
                        textOrganisation.text = response.body()!!.data[0].organisation_name_200
                        textMobileNo.text = response.body()!!.data[0].phone_500
                        // This enables the call button, which dials mobileNo.
                        mobileNo = response.body()!!.data[0].phone_500
                    }else if (response.body()!!.status == "false"){
                        Toast.makeText(this@VisitorDetailsScreen, response.body()!!.message, Toast.LENGTH_LONG).show()
                    }

                } else {
                    // The "message" of a JSON error body is shown, or the HTTP reason when the body
                    // is not JSON or has no "message" key.
                    try {
                        // The error body can be read only once, so it is read here into a string
                        // before parsing.
                        val string: String = response.errorBody()!!.string()
                        val jsonObject = JSONObject(string)
                        val errorMessage = jsonObject.getString("message")
                        Toast.makeText(this@VisitorDetailsScreen, errorMessage, Toast.LENGTH_LONG).show()
                    } catch (e: JSONException) {
                        Toast.makeText(this@VisitorDetailsScreen, response.message(), Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Runs for network errors, timeouts and bodies that fail to convert; the same fixed
            // message is shown in every case.
            override fun onFailure(call: Call<VisitorDetailsResponseModel?>, t: Throwable) {
                Toast.makeText(this@VisitorDetailsScreen, "Connectivity error!", Toast.LENGTH_LONG).show()
            }
        })
    }
}
