/*
 * Shows the signed-in user's visitors for today in a list and refreshes it on swipe, with a side
 * drawer for navigating to other screens and logging out. setUpViews reads the saved user details,
 * builds today's date key, then checks connectivity, shows the progress dialog and starts the
 * first fetch through goVisitor. goVisitor sends the date and user id with Retrofit, and its
 * callback hides the dialog and fills the RecyclerView or shows a message. An InternetConnection
 * receiver reports network changes to onNetworkChange, which swaps the list for a no-internet
 * image and banner when offline.
 */
package com.pelrino.guestofficerapp.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.adapters.MyVisitorListAdapters
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseData
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseModel
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.utilities.InternetConnection
import com.pelrino.guestofficerapp.utilities.UtilityMethod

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
 * Acts as its own swipe-refresh listener and network-change listener, so both callbacks land in
 * methods of this class.
 */
class MyVisitorScreen : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, InternetConnection.ReceiverListener {

    private lateinit var textHeader: TextView
    private lateinit var menuImg: ImageView
    private lateinit var dashboardDrawerLayout: DrawerLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var navigationView: NavigationView
    private lateinit var textUserName: TextView
    private lateinit var textMenuMyVisitorList: TextView
    private lateinit var textMenuHistory: TextView
    private lateinit var textMenuByVisitor: TextView
    private lateinit var textMenuLogout: TextView
    private lateinit var imgNoInternet: ImageView
    private lateinit var textDate: TextView
    private lateinit var textDataAvailability: TextView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var alertDialog: AlertDialog.Builder
    private var userId = ""
    private var userName = ""
    private var password = ""
    private var mobileNo = ""
    private var dateOne = ""
    /**
     * Holds the list from the last successful response; each success replaces it along with the
     * adapter.
     */
    private var articleArrayList: ArrayList<VisitorListTwoResponseData>? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: RecyclerView.Adapter<MyVisitorListAdapters.ViewHolder>? = null
    private var desig = ""
    private var guest = ""
    private lateinit var progressDialog: androidx.appcompat.app.AlertDialog
    /**
     * Becomes true on the first back press and resets to false 2000 ms later, so only a second
     * press inside that window leaves.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * Stays null until the first checkConnection call; onDestroy unregisters it only when it was
     * created.
     */
    private var internetConnection: InternetConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_visitor_screen)

        setUpViews()
    }

    private fun setUpViews() {

        textHeader = findViewById(R.id.text_header)
        menuImg = findViewById(R.id.img_menu)
        textHeader.text = "My Visitors"
        textDate = findViewById(R.id.text_today)
        recyclerView = findViewById(R.id.recyclerView_my_visitors_list)
        navigationView = findViewById(R.id.nav_view_menu)
        dashboardDrawerLayout = findViewById(R.id.drawer_layout)
        imgNoInternet = findViewById(R.id.img_no_internet)
        // Locking the drawer closed stops edge swipes from opening it, so the only way in is the
        // menu image.
        dashboardDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        textDataAvailability = findViewById(R.id.text_data_availability)
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh)
        mSwipeRefreshLayout.setOnRefreshListener(this)

        //region Saved user details and intent extras
        val sharedPreferences =
            getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        // The getString defaults are empty strings, so the non-null assertions hold even when a
        // key was never saved.
        mobileNo = sharedPreferences.getString("MobileNo", "")!!
        password = sharedPreferences.getString("Password", "")!!
        userName = sharedPreferences.getString("UserName", "")!!
        userId = sharedPreferences.getString("UserId", "")!!
        desig = sharedPreferences.getString("Designation", "")!!
        // A missing extra becomes the string "null" in the template, so guest is never null.
        guest = "${intent.getStringExtra("G")}"
        if (guest=="Guest"){
        }
        //endregion

        //region Today's Date
        val c: Calendar = Calendar.getInstance()
        val year1: Int = c.get(Calendar.YEAR)
        val month1: Int = c.get(Calendar.MONTH)
        val day1: Int = c.get(Calendar.DAY_OF_MONTH)
        // Day and month are zero-padded to two digits, and Calendar months start at 0, hence the
        // +1: day 5 of the third month gives "05" and "03".
        val day = String.format("%02d", day1)
        val month = String.format("%02d", month1 + 1)
        textDate.text = "Today: $day/$month/$year1"
        // The request key is year, month, day with no separators, e.g. the year followed by
        // "0305", while the header shows day/month/year.
        dateOne = "$year1$month$day"
        //endregion

        //region All Methods from UtilityMethod Class
        progressDialog = UtilityMethod().showProgressDialog(this)
        //endregion

        //region Navigation code started here
        menuImg.setOnClickListener {
            // The drawer views are looked up and their listeners set again on every menu tap,
            // replacing the previous listeners.
            textUserName = findViewById(R.id.drawer_textUsername)
            textMenuMyVisitorList = findViewById(R.id.text_menu_my_visitors_list)
            textMenuHistory = findViewById(R.id.text_menu_history)
            textMenuByVisitor = findViewById(R.id.text_menu_by_visitor)
            textMenuLogout = findViewById(R.id.text_menu_logout)

            textUserName.text = "$userName\n$desig"

            // Opening programmatically still works while the drawer is locked closed.
            dashboardDrawerLayout.openDrawer(Gravity.LEFT)

            textMenuMyVisitorList.setOnClickListener {
                dashboardDrawerLayout.closeDrawer(GravityCompat.START)
            }
            textMenuHistory.setOnClickListener {
                val myIntent = Intent(this, VisitorHistoryScreen::class.java)
                startActivity(myIntent)
                dashboardDrawerLayout.closeDrawer(GravityCompat.START)
            }
            textMenuByVisitor.setOnClickListener {
                val myIntent = Intent(this, SearchVisitorScreen::class.java)
                startActivity(myIntent)
                dashboardDrawerLayout.closeDrawer(GravityCompat.START)
            }
            textMenuLogout.setOnClickListener {
                alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle("Confirm Exit...!!")
                alertDialog.setMessage("Are you sure you want to logout?")
                alertDialog.setCancelable(false)
                // Clears every saved preference, not only the login keys, before returning to the
                // login screen.
                alertDialog.setPositiveButton("Yes") { _, _ ->
                    val sharedPref: SharedPreferences =
                        getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPref.edit()
                    editor.clear()
                    editor.apply()
                    // CLEAR_TASK with NEW_TASK starts LoginScreen in a fresh task, so back from
                    // login cannot return to this screen.
                    val intent = Intent(this, LoginScreen::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    startActivity(intent)
                    finish()
                }
                alertDialog.setNeutralButton("No") { dialog, _ ->
                    dialog.cancel()
                }
                val alert = alertDialog.create()
                alert.show()
            }
        }
        //endregion

        checkConnection()
        // The dialog is shown before the request starts and each response branch cancels it only
        // if it is still showing.
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }

        goVisitor(dateOne, userId)
    }

    //Check Internet Code Started


    private fun checkConnection() {
        // The filter listens for the connectivity-change broadcast that drives InternetConnection.
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // One receiver per screen, registered on the first check and released in onDestroy.
        if (internetConnection == null) {
            internetConnection = InternetConnection()
            registerReceiver(internetConnection, intentFilter)
        }
        // The listener is set on every call, so it points to this activity again after resume.
        InternetConnection.setListener(this)
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Treats "connecting" as connected, so the first fetch still goes ahead while a network is
        // coming up.
        val isConnected: Boolean = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting
        showSnackBar(isConnected)
    }

    /**
     * Offline hides the list and empty-state text and shows the no-internet image with a red
     * banner; online hides only the image and leaves the list visibility to the next response.
     */
    private fun showSnackBar(isConnected: Boolean) {
        val message: String
        val color: Int
        if (isConnected) {
            imgNoInternet.visibility = View.GONE
            message = "Connected to Internet"
            color = Color.WHITE
        } else {
            recyclerView.visibility = View.GONE
            textDataAvailability.visibility = View.GONE
            imgNoInternet.visibility = View.VISIBLE
            message = "No Internet Connection"
            color = Color.RED
        }
        val snackbar =
            Snackbar.make(findViewById(R.id.relative_layout), message, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(color)
        // When connected the banner is built and dismissed without showing, so only the offline
        // message is ever visible.
        if (isConnected) {
            snackbar.dismiss()
        } else {
            snackbar.show()
        }
    }

    /**
     * A new OkHttp client and Retrofit instance are built on every call, with 15-second connect
     * and read timeouts and requestInterceptor attached.
     */
    private fun goVisitor(
        date: String,
        userId: String
    ) {
        //region OkHttpClient
        val client = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        //endregion

        //region create retrofit
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        //endregion

        //region retrofit create object
        val apiInterface: ApiList = retrofit.create(ApiList::class.java)
        // Scalars is registered before Gson, so String or primitive return types go to scalars and
        // this model type falls through to Gson.
        val call: Call<VisitorListTwoResponseModel> =
            apiInterface.visitorListTwo(date, userId)
        //endregion

        //region call api
        call.enqueue(object : Callback<VisitorListTwoResponseModel> {
            // Retrofit on Android delivers this callback on the main thread, which is why it can
            // touch views directly.
            override fun onResponse(
                call: Call<VisitorListTwoResponseModel>,
                response: Response<VisitorListTwoResponseModel>
            ) {
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful) {
                    // Only the exact strings "true" and "false" are handled; any other status
                    // leaves the dialog showing and the views unchanged.
                    if (response.body()!!.status == "true") {
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        imgNoInternet.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        textDataAvailability.visibility = View.GONE

                        //region set value
                        val model = response.body()!!
                        // A new layout manager and adapter are created on every successful load,
                        // so the list is rebuilt rather than updated in place.
                        articleArrayList = model.data as ArrayList<VisitorListTwoResponseData>?
                        layoutManager = LinearLayoutManager(this@MyVisitorScreen)
                        recyclerView.layoutManager = layoutManager
                        adapter = MyVisitorListAdapters(this@MyVisitorScreen, articleArrayList!!)
                        recyclerView.adapter = adapter
                        //endregion

                    } else if (response.body()!!.status == "false") {
                        // On a "false" status only the server's message is shown; the list keeps
                        // its previous contents and visibility.
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        Toast.makeText(
                            this@MyVisitorScreen,
                            response.body()!!.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // A non-2xx HTTP response is treated as no data: the list is hidden and the
                    // empty-state text with the refresh hint is shown.
                    if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                    recyclerView.visibility = View.GONE
                    textDataAvailability.visibility = View.VISIBLE
                    textDataAvailability.text = "No Visitor\n\nSwipe down to refresh the page"
                    Toast.makeText(this@MyVisitorScreen, "No data found", Toast.LENGTH_LONG).show()
                }
            }

            // A network or parsing failure closes the dialog and shows a toast. The views keep
            // whatever they showed before.
            override fun onFailure(call: Call<VisitorListTwoResponseModel>, t: Throwable) {
                if (progressDialog.isShowing) {
                    progressDialog.cancel()
                }
                Toast.makeText(this@MyVisitorScreen, "Connectivity error!", Toast.LENGTH_LONG).show()
            }
        })
        //endregion
    }

    //region Internet Intercepting Method
    val requestInterceptor = Interceptor { chain ->
        val url = chain.request().url().newBuilder().build()
        // The URL is rebuilt unchanged; the interceptor's effect is to set the "keys" header on
        // every request this client sends.
        val request = chain.request().newBuilder()
            .url(url)
            .header("keys", "YOUR_API_KEY")
            .build()
        return@Interceptor chain.proceed(request)
    }
    //endregion

    override fun onNetworkChange(isConnected: Boolean) {
        // Called by InternetConnection when the connectivity broadcast arrives, so the banner and
        // image track network changes while the screen is open.
        showSnackBar(isConnected)
    }

    override fun onResume() {
        super.onResume()
        // Re-registers this activity as the listener and refreshes the offline state when the
        // screen comes back.
        checkConnection()
    }

    override fun onPause() {
        super.onPause()
        // Also re-evaluates connectivity on pause, which can show the offline banner as the screen
        // leaves.
        checkConnection()
    }

    override fun onDestroy() {
        // Unregistering here matches the single registration in checkConnection, so the receiver
        // does not outlive the activity.
        internetConnection?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onRefresh() {
        checkConnection()

        // Refetches the same date captured in setUpViews; the date is not recomputed, so a screen
        // left open past midnight keeps the earlier day.
        goVisitor(dateOne, userId)

        // SwipeRefreshLayout
        Handler().postDelayed({

            // Stopping swipe refresh
            mSwipeRefreshLayout.isRefreshing = false
        }, 2000)
    }

    override fun onBackPressed() {
        // On the second press the activity finishes and the home screen is launched, sending the
        // app to the background.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
        } else {
            // The reset is posted to the main looper, so a second press more than 2000 ms later
            // only shows the toast again.
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show()
            Handler().postDelayed({
                doubleBackToExitPressedOnce = false
            }, 2000)
        }
    }


}
