/*
 * Shows the signed-in user's visitor history for one day picked from a date dialog. Picking a date
 * fills the on-screen text and the compact dateOne value, and search or swipe-to-refresh sends
 * dateOne with the stored user id through goVisitor. Its callback either fills the RecyclerView or
 * shows a "No Visitor" notice. A connectivity receiver, registered once by checkConnection and
 * released in onDestroy, reports changes through onNetworkChange to showSnackBar, which hides the
 * content while offline. The single progress dialog is shown before a search, and each outcome
 * path cancels it only if it is showing.
 */
package com.pelrino.guestofficerapp.views

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.adapters.HistoryListAdapters
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseData
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseModel
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.utilities.InternetConnection
import com.pelrino.guestofficerapp.utilities.UtilityMethod

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Acts as its own click listener for the date text, its own refresh listener for the swipe layout
 * and its own InternetConnection listener.
 */
class VisitorHistoryScreen : AppCompatActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, InternetConnection.ReceiverListener{
    lateinit var recyclerView: RecyclerView
    private lateinit var textSearch : TextView
    private lateinit var textMenuHistory: TextView
    private lateinit var textMenuMyVisitorList: TextView
    private lateinit var textMenuByVisitor: TextView
    private lateinit var textMenuLogout: TextView
    private lateinit var textUserName: TextView
    private lateinit var textHeader: TextView
    private lateinit var textNotify: TextView
    private lateinit var textClickToView: TextView
    private lateinit var imgNoInternet: ImageView
    private lateinit var menuImg: ImageView
    private lateinit var dashboardDrawerLayout: DrawerLayout
    private lateinit var navigationView : NavigationView
    private lateinit var alertDialog: AlertDialog.Builder
    private lateinit var textDate: TextView
    private lateinit var progressDialog: androidx.appcompat.app.AlertDialog
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    var layoutManager : RecyclerView.LayoutManager? = null
    var adapter : RecyclerView.Adapter<HistoryListAdapters.ViewHolder>? = null
    /**
     * Holds the date text as shown; comparing it to "Select Date" is how search and refresh detect
     * that no date was picked yet.
     */
    private var Date : String? = null
    /**
     * Stays empty until the date picker sets it, and goVisitor sends whatever value it holds.
     */
    private var dateOne : String = ""
    private var userName : String = ""
    private var userId : String = ""
    private var desig : String = ""
    private var articleArrayList :ArrayList<VisitorListTwoResponseData>? =null
    private var mobileNo: String = ""
    private var password: String = ""
    /**
     * Null until the first checkConnection call; that null check is what keeps the receiver
     * registered only once.
     */
    private var internetConnection: InternetConnection? = null
    /**
     * Rebuilds the request URL without changes and adds a "keys" header, so every call made
     * through the client built in goVisitor carries it.
     */
    val requestInterceptor = Interceptor { chain ->

        val url = chain.request()
            .url()
            .newBuilder()
            .build()

        val request = chain.request()
            .newBuilder()
            .url(url)
            .header("keys","YOUR_API_KEY")
            .build()
        return@Interceptor chain.proceed(request)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_history_screen)
        setUpViews()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "InflateParams", "SetTextI18n")
    private fun setUpViews() {
        textHeader = findViewById(R.id.text_header)
        menuImg = findViewById(R.id.img_menu)
        textDate = findViewById(R.id.text_select_date)
        textSearch = findViewById(R.id.text_search)
        textNotify = findViewById(R.id.text_notify)
        textClickToView = findViewById(R.id.text_click_to_view)
        imgNoInternet = findViewById(R.id.img_no_internet)
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        textHeader.text = "History"
        val c =  Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // getString returns the given empty default when a key is absent, so a missing user id is
        // sent to the server as an empty string.
        var sharedPreferences = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        userName = sharedPreferences.getString("UserName","")!!
        userId = sharedPreferences.getString("UserId","")!!
        desig = sharedPreferences.getString("Designation","")!!
        recyclerView = findViewById(R.id.recyclerView_visitor_list)
        navigationView = findViewById(R.id.nav_view_menu)
        dashboardDrawerLayout = findViewById(R.id.drawer_layout)
        // Locked closed so a swipe gesture cannot open the drawer; the menu icon still opens it in
        // code.
        dashboardDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Created once and reused, which is why every show and cancel below first checks
        // isShowing.
        progressDialog = UtilityMethod().showProgressDialog(this)
        // The drawer's views are looked up and their listeners set again on every tap of the icon,
        // so each tap replaces the previous handlers.
        menuImg.setOnClickListener {
            textMenuMyVisitorList = findViewById(R.id.text_menu_my_visitors_list)
            textMenuHistory = findViewById(R.id.text_menu_history)
            textMenuByVisitor = findViewById(R.id.text_menu_by_visitor)
            textMenuLogout = findViewById(R.id.text_menu_logout)
            textUserName = findViewById(R.id.drawer_textUsername)
            textUserName.text = "$userName\n$desig"
            dashboardDrawerLayout.openDrawer(Gravity.LEFT)
            // This screen is already the history view, so its menu item only closes the drawer.
            textMenuHistory.setOnClickListener {
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }
            textMenuMyVisitorList.setOnClickListener {
                // Each other screen is started and this one finished, so it does not stay on the
                // back stack.
                startActivity(Intent(this,MyVisitorScreen::class.java))
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }
            textMenuByVisitor.setOnClickListener {
                startActivity(Intent(this,SearchVisitorScreen::class.java))
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }
            textMenuLogout.setOnClickListener{

                alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle("Confirm Exit...!!")
                alertDialog.setMessage("Are you sure you want to logout?")
                alertDialog.setCancelable(false)
                // Clears every saved preference, not just the user keys, then opens LoginScreen
                // with CLEAR_TASK and NEW_TASK so no earlier screen can be reached with Back.
                alertDialog.setPositiveButton("Yes") { _, _ ->
                    val preferences: SharedPreferences = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.clear()
                    editor.apply()
                    val intent = Intent(this, LoginScreen::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }
                alertDialog.setNeutralButton("No") { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
                val alert: AlertDialog = alertDialog.create()
                alert.show()
            }
        }

        textDate.setOnClickListener(this)
        // checkConnection runs before the request and cancels the dialog when offline, but
        // goVisitor is still called either way.
        textSearch.setOnClickListener {
            Date = textDate.text.toString()
            if (Date == "Select Date") {
                Toast.makeText(this, "Please select a date", Toast.LENGTH_SHORT).show()
            } else {
                if (!progressDialog.isShowing) {
                    progressDialog.show()
                }
                checkConnection()
                goVisitor(dateOne, userId)

            }
        }
    }

    /**
     * A new OkHttpClient and Retrofit instance are built on each call, both timeouts are 15
     * seconds, and the request runs with enqueue. On Android, Retrofit delivers the callbacks on
     * the main thread, so the views can be changed in them directly.
     */
    private fun goVisitor(dateOne: String, userId: String)
    {
        val okHttpClient = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .build()
            val call: Call<VisitorListTwoResponseModel> = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiList.JSONURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiList::class.java)
                .visitorList(dateOne, userId)
            call.enqueue(object : Callback<VisitorListTwoResponseModel> {
                override fun onResponse(call: Call<VisitorListTwoResponseModel>, response: Response<VisitorListTwoResponseModel>) {
                    // Logged before the success check, so an error response logs "null" because
                    // its body is null.
                    Log.i("Responsestring", response.body().toString())
                    if (response.isSuccessful) {
                        val responseObj = response.body()!!
                        // status is compared as the strings "true" and "false"; any other value
                        // matches neither branch, leaving the views unchanged and the dialog
                        // showing.
                        if (responseObj.status == "true")
                        {
                            if (progressDialog.isShowing) {
                                progressDialog.cancel()
                            }
                            // A new layout manager and adapter are set on each success, replacing
                            // the previous list entirely rather than appending to it.
                            articleArrayList = responseObj.data as ArrayList<VisitorListTwoResponseData>?
                            recyclerView.visibility = View.VISIBLE
                            layoutManager = LinearLayoutManager(this@VisitorHistoryScreen)
                            recyclerView.layoutManager = layoutManager
                            adapter = HistoryListAdapters(this@VisitorHistoryScreen, articleArrayList!!)
                            recyclerView.adapter = adapter
                            textNotify.visibility = View.GONE
                            textClickToView.visibility = View.VISIBLE
                        }
                        else if (responseObj.status == "false")
                        {
                            if (progressDialog.isShowing) {
                                progressDialog.cancel()
                            }
                            // A "false" status hides the list and the click hint, then shows the
                            // notice and the server's own message.
                            recyclerView.visibility = View.GONE
                            textNotify.visibility = View.VISIBLE
                            textNotify.text = "No Visitor\n\nSwipe down to refresh the page"
                            textClickToView.visibility = View.GONE
                            Toast.makeText(this@VisitorHistoryScreen, response.body()!!.message, Toast.LENGTH_LONG).show()
                        }
                    }
                    else
                    {
                        // A non-2xx response gives the same notice as an empty result, but with a
                        // fixed toast text because there is no body to read a message from.
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        recyclerView.visibility = View.GONE
                        textNotify.visibility = View.VISIBLE
                        textNotify.text = "No Visitor\n\nSwipe down to refresh the page"
                        textClickToView.visibility = View.GONE
                        Toast.makeText(this@VisitorHistoryScreen, "No data found", Toast.LENGTH_LONG).show()
                    }
                }
                // A network or parse failure closes the dialog and shows a toast. The list and
                // notice views are left untouched.
                override fun onFailure(call: Call<VisitorListTwoResponseModel>, t: Throwable) {
                    if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                    Toast.makeText(this@VisitorHistoryScreen, "Connectivity error!", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Called on search, refresh, resume and pause. The first call registers a receiver for
     * connectivity broadcasts, which onDestroy releases. Each call routes them to onNetworkChange,
     * then reports the current state at once.
     */
    private fun checkConnection() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        if (internetConnection == null) {
            internetConnection = InternetConnection()
            registerReceiver(internetConnection, intentFilter)
        }
        InternetConnection.setListener(this)
        val manager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = manager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        showSnackBar(isConnected)
    }
    @SuppressLint("SetTextI18n")
    private fun showSnackBar(isConnected: Boolean) {
        val message: String
        val color: Int
        if (isConnected) {
            imgNoInternet.visibility = View.GONE
            message = "Connected to Internet"
            color = Color.WHITE
        } else {
            if (progressDialog.isShowing) {
                progressDialog.cancel()
            }
            recyclerView.visibility = View.GONE
            textNotify.visibility = View.GONE
            imgNoInternet.visibility = View.VISIBLE
            message = "No Internet Connection"
            color = Color.RED
        }
        // Looks up the view with id relative_layout as the snackbar's anchor, so the layout must
        // contain it.
        val snackBar = Snackbar.make(findViewById(R.id.relative_layout), message, Snackbar.LENGTH_LONG)
        val sbView = snackBar.view
        // Material's snackbar_text id is the only way to reach the message TextView and recolour
        // it.
        val mTextView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        mTextView.setTextColor(color)
        if (isConnected) {
            // When connected, the snackbar is dismissed without ever being shown, so only the
            // offline state produces a visible bar.
            snackBar.dismiss()
        }
        else{
            snackBar.show()
        }
    }

    override fun onClick(v: View?) {
        // The date text is the only view given this listener, so it is the only id handled; the !!
        // assumes the framework always passes the clicked view.
        when (v!!.id) {
            R.id.text_select_date -> {
                showDatePicker()
            }
        }
    }

    private fun showDatePicker() {
        val c =  Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        // Opens on today's date using DialogTheme. The lambda's year, month and day parameters
        // shadow the local values of the same names.
        val dpd = DatePickerDialog(
            this, R.style.DialogTheme,
            { view, year, monthOfYear, dayOfMonth ->
                val day = String.format("%02d", dayOfMonth)
                val month = String.format("%02d", monthOfYear + 1)
                Date = "$day/$month/$year"
                textDate.text = Date

                // yyyyMMdd form sent to the visitor list request
                dateOne = year.toString() + month + day
                try {
                    val inputtext: String = textDate.getText().toString()
                    val sdf = SimpleDateFormat("dd-MM-yyyy")
                    val fdate = sdf.parse(inputtext)
                    val format: DateFormat = SimpleDateFormat("EEEE")
                } catch (ex: Exception) {
                }
            }, year, month, day
        )
        // Caps the picker at the current moment so no future day can be chosen.
        dpd.datePicker.maxDate = c.timeInMillis
        dpd.show()
    }

    /**
     * Called by InternetConnection on each connectivity broadcast once this activity is set as its
     * listener.
     */
    override fun onNetworkChange(isConnected: Boolean) {
        showSnackBar(isConnected)
    }

    /**
     * Checks again on return to the screen, which also re-registers this activity as the listener.
     */
    override fun onResume() {
        super.onResume()
        checkConnection()
    }

    /**
     * Pausing runs the same check, so losing connection while leaving the screen still hides the
     * content and shows the offline bar.
     */
    override fun onPause() {
        super.onPause()
        checkConnection()
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the call is skipped while internetConnection is still null.
        internetConnection?.let { unregisterReceiver(it) }
        super.onDestroy()
    }
    /**
     * Unlike search, a refresh shows no progress dialog. With no date picked it only shows the
     * notice view and a toast.
     */
    override fun onRefresh() {
        checkConnection()
        Date = textDate.text.toString()
        if (Date == "Select Date") {
            textNotify.visibility = View.VISIBLE
            Toast.makeText(this, "Please select a date", Toast.LENGTH_SHORT).show()
        } else {
            goVisitor(dateOne, userId)
        }
        // The no-argument Handler binds to the calling thread's looper, here the main thread. It
        // stops the spinner after two seconds whether or not the request has finished.
        Handler().postDelayed({
            mSwipeRefreshLayout.isRefreshing = false //USED TO STOP THE REFRESHING PROGRESS BAR
        }, 2000)
    }
}
