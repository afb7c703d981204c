/*
 * Lets the user search visitors by a from/to date range, an optional visitor name and an optional
 * organisation, and shows the matches in a RecyclerView. On start it reads the signed-in user's
 * name, id and designation from shared preferences, then fires two Retrofit calls whose raw JSON
 * string bodies are parsed by hand to fill the visitor-name autocomplete and the organisation
 * spinner. The Search button and pull-to-refresh both need both dates picked first, then send the
 * compact yyyyMMdd dates that only the two date pickers write into dateOne and dateTwo. A
 * connectivity broadcast receiver reports back through onNetworkChange to show or hide an offline
 * state. A side drawer that only the menu icon can open moves to other screens or logs out.
 */
package com.pelrino.guestofficerapp.views

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.adapters.VisitorListAdapters
import com.pelrino.guestofficerapp.models.AllVisitorResponseData
import com.pelrino.guestofficerapp.models.OrganisationResponseData
import com.pelrino.guestofficerapp.models.SearchVisitorResponseData
import com.pelrino.guestofficerapp.models.SearchVisitorResponseModel
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.utilities.InternetConnection
import com.pelrino.guestofficerapp.utilities.UtilityMethod
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Receives clicks from the two date labels, pull-to-refresh events and connectivity changes from
 * InternetConnection, all routed to the methods below.
 */
class SearchVisitorScreen : AppCompatActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    InternetConnection.ReceiverListener {
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView : RecyclerView
    /**
     * Holds the rows from the last successful search, which VisitorListAdapters displays.
     */
    private var articleArrayList : ArrayList<SearchVisitorResponseData>? = null
    private lateinit var orgArrayList : ArrayList<OrganisationResponseData>
    private lateinit var visitorArrayList : ArrayList<AllVisitorResponseData>
    var adapter: RecyclerView.Adapter<VisitorListAdapters.ViewHolder>? = null
    private lateinit var textHeader: TextView
    private lateinit var menuImg: ImageView
    private lateinit var textDate: TextView
    private lateinit var textEndDate: TextView
    private lateinit var textSearch: TextView
    private lateinit var textNotify: TextView
    private lateinit var textClickToView: TextView
    /**
     * Holds the from-date label text: dd/MM/yyyy once a date is picked, or the "From Date"
     * placeholder, which the search checks treat as unset.
     */
    private var Date: String? = null
    private lateinit var imgNoInternet: ImageView
    private lateinit var searchView : AutoCompleteTextView
    private lateinit var searchOrgaView : SearchableSpinner
    private lateinit var btnReset: AppCompatButton
    private lateinit var progressDialog: androidx.appcompat.app.AlertDialog
    /**
     * visitName feeds the autocomplete suggestions, and visitIdName holds the id at the same
     * index; both are cleared before each parse.
     */
    private var visitName = arrayListOf<String>()
    private var visitIdName = arrayListOf<String>()
    private var visitorName = ""
    /**
     * Id of the chosen organisation, sent as is to the search; the placeholder row maps to "".
     */
    private var orgId = ""
    private var userName = ""
    private var userId = ""
    private var desig = ""

    private lateinit var alertDialog: AlertDialog.Builder
    var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * dateOne and dateTwo carry the picked dates as yyyyMMdd strings for the API, separate from
     * the dd/MM/yyyy labels the user sees.
     */
    private var dateOne: String? = null
    private var dateTwo: String? = null
    private lateinit var textUserName: TextView
    var list: Array<String> = arrayOf("Jane Doe","Example Org")
    private var endDate: String? = null
    private lateinit var textMenuMyVisitorList: TextView
    private lateinit var textMenuByVisitor: TextView
    private lateinit var textMenuHistory: TextView
    private lateinit var textMenuLogout: TextView
    private lateinit var dashboardDrawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    /**
     * orgName and orgIdName are parallel: index 0 is the placeholder with id "", and each later
     * index pairs an organisation's name with its id.
     */
    private var orgName = arrayListOf<String>()
    private var orgIdName = arrayListOf<String>()
    /**
     * Stays null until the first checkConnection, so the receiver is registered only once.
     */
    private var internetConnection: InternetConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_visitor_screen)
        setUpViews()
    }

    private fun setUpViews() {
        textHeader = findViewById(R.id.text_header)
        menuImg = findViewById(R.id.img_menu)
        textDate = findViewById(R.id.text_select_date)
        textEndDate = findViewById(R.id.text_end_date)
        textSearch = findViewById(R.id.text_search)
        textNotify = findViewById(R.id.text_notify)
        textClickToView = findViewById(R.id.text_click_to_view)
        imgNoInternet = findViewById(R.id.img_no_internet)
        btnReset = findViewById(R.id.text_reset)
        searchView = findViewById(R.id.searchView)
        searchOrgaView = findViewById(R.id.searchView_org)

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        // One progress dialog is built here and reused; Search shows it, and every outcome of
        // searchVisitor cancels it.
        progressDialog = UtilityMethod().showProgressDialog(this)
        val sharedPref = this.getSharedPreferences(
            Constants.SHARED_PREF_FILE_NAME,
            Context.MODE_PRIVATE
        )
        // SharedPreferences returns the "" default for a missing key, so these non-null assertions
        // hold even before login data is saved.
        userName = sharedPref.getString("UserName", "")!!
        userId = sharedPref.getString("UserId", "")!!
        desig = sharedPref.getString("Designation", "")!!
        recyclerView = findViewById(R.id.recyclerView_visitor_list)
        // Runs before the fetches so the connectivity receiver is registered and the offline state
        // appears at once if there is no network.
        checkConnection()
        fetchOrg()
        fetchVisitor()
        textHeader.text = "Search Visitor"
        navigationView = findViewById(R.id.nav_view_menu)
        dashboardDrawerLayout = findViewById(R.id.drawer_layout)
        // Locked closed, the drawer cannot be opened by a swipe; openDrawer from the menu icon
        // below still opens it.
        dashboardDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The drawer's views are looked up and their listeners attached again on every menu tap,
        // each time replacing the earlier listeners.
        menuImg.setOnClickListener {
            textMenuMyVisitorList = findViewById(R.id.text_menu_my_visitors_list)
            textMenuHistory = findViewById(R.id.text_menu_history)
            textMenuByVisitor = findViewById(R.id.text_menu_by_visitor)
            textMenuLogout = findViewById(R.id.text_menu_logout)
            textUserName = findViewById(R.id.drawer_textUsername)
            textUserName.text = "$userName\n$desig"
            dashboardDrawerLayout.openDrawer(Gravity.LEFT)

            // finish() takes this screen off the back stack, so Back from the history screen does
            // not come back here.
            textMenuHistory.setOnClickListener {
                startActivity(Intent(this@SearchVisitorScreen, VisitorHistoryScreen::class.java))
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            textMenuMyVisitorList.setOnClickListener {
                startActivity(Intent(this@SearchVisitorScreen, MyVisitorScreen::class.java))
                finish()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            // This drawer entry resets the form much like the Reset button, returning the date
            // labels to their placeholders and reloading organisations.
            textMenuByVisitor.setOnClickListener {
                textDate.text = "From Date"
                textEndDate.text = "To Date"
                searchView.setText("")
                recyclerView.visibility = View.GONE
                textNotify.visibility = View.VISIBLE
                fetchOrg()
                dashboardDrawerLayout.closeDrawer(Gravity.START)
            }

            textMenuLogout.setOnClickListener {
                alertDialog = AlertDialog.Builder(this@SearchVisitorScreen)
                alertDialog.setTitle("Confirm Exit...!!")
                alertDialog.setMessage("Are you sure you want to logout?")
                alertDialog.setCancelable(false)

                // Clearing the whole preferences file removes the stored user details, and the
                // task-clearing flags start LoginScreen with no earlier screen left to return to.
                alertDialog.setPositiveButton("Yes") { dialog, which ->
                    val shre = this@SearchVisitorScreen.getSharedPreferences(
                        Constants.SHARED_PREF_FILE_NAME,
                        Context.MODE_PRIVATE
                    )
                    val editor = shre.edit()
                    editor.clear()
                    editor.apply()
                    val intent = Intent(this@SearchVisitorScreen, LoginScreen::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }

                // "No" sits on the neutral button and only cancels the dialog;
                // setCancelable(false) stops a tap outside from closing it.
                alertDialog.setNeutralButton("No") { dialog, which ->
                    dialog.cancel()
                }

                val alert: AlertDialog = alertDialog.create()
                alert.show()
            }
        }

        textDate.setOnClickListener(this)
        textEndDate.setOnClickListener(this)

        // The checks compare the labels with their placeholder texts, so those strings mark "not
        // picked"; if a placeholder changes, the reset code, the drawer entry and onRefresh must
        // change to match.
        textSearch.setOnClickListener {
            Date = textDate.text.toString()
            endDate = textEndDate.text.toString()
            visitorName = searchView.text.toString()
            if (Date == "From Date") {
                textNotify.visibility = View.VISIBLE
                Toast.makeText(this@SearchVisitorScreen, "Please select from date", Toast.LENGTH_SHORT)
                    .show()
            } else if (endDate == "To Date") {
                textNotify.visibility = View.VISIBLE
                Toast.makeText(this@SearchVisitorScreen, "Please select to date", Toast.LENGTH_SHORT)
                    .show()
            } else {
                // Shown only if not already visible, so repeated taps do not stack dialogs; the
                // searchVisitor callbacks cancel it.
                if (!progressDialog.isShowing) {
                    progressDialog.show()
                }
                checkConnection()
                // A label differs from its placeholder only after its picker has run, and that
                // same callback sets dateOne or dateTwo, so both are non-null here.
                searchVisitor(dateOne!!, dateTwo, visitorName, orgId)
            }
        }

        // Reset puts the placeholders back and hides results, but dateOne and dateTwo keep their
        // old values until the next pick overwrites them.
        btnReset.setOnClickListener {
            textDate.text = "From Date"
            textEndDate.text = "To Date"
            searchView.setText("")
            recyclerView.visibility = View.GONE
            textNotify.visibility = View.VISIBLE
            textClickToView.visibility = View.GONE
            fetchOrg()
        }
    }

    /**
     * The URL is rebuilt with no changes, and a "keys" header is added to every request from the
     * three clients that install this interceptor.
     */
    val requestInterceptor = Interceptor { chain ->
        val url: HttpUrl = chain.request()
            .url()
            .newBuilder()

            .build()
        val request: Request = chain.request().newBuilder()
            .url(url).header("keys", "YOUR_API_KEY")
            .build()
        chain.proceed(request)
    }

    /**
     * Builds a new client with 30-second timeouts on each call; the String return type makes the
     * scalars converter hand back the raw body, which visitJSON parses.
     */
    private fun fetchVisitor() {
        val client =
            OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .build()
        val api =
            Retrofit.Builder()
                .client(client)
                .baseUrl(ApiList.JSONURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiList::class.java)
        val call = api.allVisitor()
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Clearing both lists before parsing stops a refresh from appending
                        // duplicate names.
                        visitName.clear()
                        visitIdName.clear()
                        Log.i("onSuccess", response.body().toString())
                        val jsonresponse: String = response.body().toString()
                        visitJSON(jsonresponse)
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response")
                    }
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {

            }

        })
    }

    private fun visitJSON(response: String) {
        val jsonObject = JSONObject(response)
        // optString returns "" when "status" is missing, so any body whose status is not the
        // string "true" leaves the suggestions as they were.
        if (jsonObject.optString("status") == "true") {
            visitorArrayList = ArrayList()
            val dataArray = jsonObject.getJSONArray("data")
            for (i in 0 until dataArray.length()) {
                // The constructor is filled with the key names as values; only the name and id are
                // then overwritten from JSON, and the other fields keep those key-name strings.
                val visitor = AllVisitorResponseData("address_500",
                    "city_500",
                    "organisation_name_200",
                    "phone_500",
                    "pin_500",
                    "state_500",
                    "visitor_id_500",
                    "visitor_name_500")
                // getString throws if an entry lacks visitor_name_500 or visitor_id_500.
                val dataobj = dataArray.getJSONObject(i)
                visitor.visitor_name_500 = dataobj.getString("visitor_name_500")
                visitor.visitor_id_500 = dataobj.getString("visitor_id_500")
                visitorArrayList.add(visitor)
            }
            for (i in 0 until visitorArrayList.size) {
                visitName.add(visitorArrayList.get(i).visitor_name_500.toString())
            }
            for (i in 0 until visitorArrayList.size) {
                visitIdName.add(visitorArrayList.get(i).visitor_id_500.toString())
            }
            val adapter = ArrayAdapter(this@SearchVisitorScreen, android.R.layout.simple_list_item_1,
                visitName)
            // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear
            // after the first typed character.
            searchView.threshold = 0
            searchView.setAdapter(adapter)
            // Picking a suggestion hides the soft keyboard, using the token of the clicked row's
            // window.
            searchView.setOnItemClickListener { _, v, _, _ ->
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0)
            }
        }
    }

    /**
     * Follows the same pattern as fetchVisitor with 15-second timeouts; it runs at start, on
     * Reset, from the drawer's by-visitor entry and on refresh, and each run rebuilds the spinner.
     */
    private fun fetchOrg() {
        val client =
            OkHttpClient
                .Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .build()
        val api =
            Retrofit.Builder()
                .client(client)
                .baseUrl(ApiList.JSONURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiList::class.java)
        val call = api.searchOrg()
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        orgName.clear()
                        orgIdName.clear()
                        Log.i("onSuccess", response.body().toString())
                        val jsonresponse: String = response.body().toString()
                        orgJSON(jsonresponse)
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response")
                    }
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {

            }

        })
    }

    private fun orgJSON(response: String) {
        val jsonObject = JSONObject(response)
        if (jsonObject.optString("status") == "true") {
            orgArrayList = ArrayList()
            val dataArray = jsonObject.getJSONArray("data")
            for (i in 0 until dataArray.length()) {
                val organisation = OrganisationResponseData("add1_200",
                    "add2_200",
                    "branch_name_200",
                    "city_200",
                    "email_200",
                    "organisation_id_200",
                    "organisation_name_200",
                    "phone_200",
                    "pin_200",
                    "state_200",
                    "tag1_200",
                    "tag2_200")
                val dataobj = dataArray.getJSONObject(i)
                organisation.organisation_name_200 = dataobj.getString("organisation_name_200")
                organisation.organisation_id_200 = dataobj.getString("organisation_id_200")
                orgArrayList.add(organisation)
            }
            // The placeholder is inserted first so spinner positions line up with orgIdName: with
            // organisations A (id 7) and B (id 9), names are [placeholder, A, B] and ids ["", "7",
            // "9"], so position 2 sets orgId to "9".
            orgName.add(0,"--Select Organisation--")
            orgIdName.add(0,"")
            for (i in 0 until orgArrayList.size) {
                orgName.add(orgArrayList.get(i).organisation_name_200.toString())
            }
            for (i in 0 until orgArrayList.size) {
                orgIdName.add(orgArrayList.get(i).organisation_id_200.toString())
            }
            // spinner_layout draws the closed spinner, and the system dropdown layout draws the
            // open list.
            val adapter = ArrayAdapter(this, R.layout.spinner_layout, orgName)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Each selection copies the id at the same position into orgId, which the next search
            // reads.
            searchOrgaView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                   orgId = orgIdName[position]
                    if(orgId == ""){

                    }else {

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

            }
            // Setting a new adapter replaces the earlier organisation list in full.
            searchOrgaView.setAdapter(adapter)
        }
    }

    /**
     * Unlike the two fetches, this call maps the body through Gson into
     * SearchVisitorResponseModel; the dates are yyyyMMdd strings and an empty name or organisation
     * id is passed on as is.
     */
    private fun searchVisitor(dateOne: String, dateTwo: String?, visitorname: String, orgidname : String ){
        val client =
            OkHttpClient
                .Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .build()
        // A new client and Retrofit instance are built for each search, with the same header
        // interceptor and 15-second timeouts.
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api = retrofit.create(ApiList::class.java)
        val call = api.searchVisitor(dateOne, dateTwo!!, visitorname,orgidname)
        call.enqueue(object : Callback<SearchVisitorResponseModel> {
            override fun onResponse(call: Call<SearchVisitorResponseModel>, response: Response<SearchVisitorResponseModel>) {
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful) {
                    // Only the exact strings "true" and "false" are handled, and either one
                    // cancels the progress dialog.
                    if (response.body()!!.status == "true") {
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        // The response list is cast to ArrayList, the type VisitorListAdapters is
                        // given.
                        articleArrayList = response.body()!!.data as ArrayList<SearchVisitorResponseData>
                        recyclerView.visibility = View.VISIBLE
                        // A new layout manager and adapter are set on each successful search,
                        // replacing any earlier results.
                        layoutManager = LinearLayoutManager(this@SearchVisitorScreen)
                        recyclerView.layoutManager = layoutManager
                        adapter = VisitorListAdapters(
                            this@SearchVisitorScreen,
                            articleArrayList!!
                        )
                        recyclerView.adapter = adapter
                        textNotify.visibility = View.GONE
                        textClickToView.visibility = View.VISIBLE
                    } else if (response.body()!!.status == "false") {
                        if (progressDialog.isShowing) {
                            progressDialog.cancel()
                        }
                        recyclerView.visibility = View.GONE
                        textNotify.visibility = View.VISIBLE
                        textNotify.text = "No Visitor" +"\n\n"+"Swipe down to refresh the page"
                        textClickToView.visibility = View.GONE
                        Toast.makeText(this@SearchVisitorScreen, response.body()!!.message, Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    // A non-2xx HTTP status gets the same empty state as a "false" status, with a
                    // fixed "No data found" toast.
                    if (progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                    recyclerView.visibility = View.GONE
                    textNotify.visibility = View.VISIBLE
                    textNotify.text = "No Visitor" +"\n\n"+"Swipe down to refresh the page"
                    textClickToView.visibility = View.GONE
                    Toast.makeText(this@SearchVisitorScreen, "No data found", Toast.LENGTH_LONG).show()
                }
            }

            // Called on a transport error such as a timeout or no connection; it only cancels the
            // dialog and toasts "Failed", leaving the earlier results on screen.
            override fun onFailure(call: Call<SearchVisitorResponseModel>, t: Throwable) {
                if (progressDialog.isShowing) {
                    progressDialog.cancel()
                }
                Toast.makeText(this@SearchVisitorScreen, "Failed", Toast.LENGTH_LONG).show()
            }

        })
    }


    /**
     * Each call also re-points the receiver's static listener at this activity and shows the
     * current online or offline state.
     */
    private fun checkConnection() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // One receiver per screen, registered on the first check and released in onDestroy.
        if (internetConnection == null) {
            internetConnection = InternetConnection()
            registerReceiver(internetConnection, intentFilter)
        }
        // InternetConnection reports changes through this static field, and that report reaches
        // onNetworkChange.
        InternetConnection.listener = this
        val cm = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // A network that is still connecting counts as connected.
        val isConnected = netInfo != null && netInfo.isConnectedOrConnecting
        showSnackBar(isConnected)
    }

    /**
     * Switches the screen between online and offline states and builds a snackbar, which is shown
     * only for the offline message.
     */
    private fun showSnackBar(isConnected: Boolean) {
        val color: Int
        var message: String
        if (isConnected) {
            message = "Connected to Internet"
            color = Color.WHITE
            imgNoInternet.visibility = View.GONE
        } else {
            // When offline the dialog is cancelled and the results and notice are hidden, so the
            // no-internet image is the only content shown.
            if (progressDialog.isShowing) {
                progressDialog.cancel()
            }
            recyclerView.visibility = View.GONE
            textNotify.visibility = View.GONE
            imgNoInternet.visibility = View.VISIBLE
            message = "No Internet Connection"
            color = Color.RED
        }
        val snackbar = Snackbar
            .make((findViewById<View>(R.id.relative_layout)),
                message,
                Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(color)
        // The connected snackbar is built and then dismissed without being shown, so only "No
        // Internet Connection" ever appears.
        if (isConnected) {
            snackbar.dismiss()
        } else {
            snackbar.show()
        }
    }

    /**
     * Only the two date labels use this activity as their click listener, so only their ids are
     * matched.
     */
    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.text_select_date -> showDatePicker()
            R.id.text_end_date -> showDatePickerTwo()
        }
    }

    /**
     * Opens on today's date, and maxDate blocks future days; for day 5 of month index 2 in year Y,
     * the label becomes "05/03/Y" and dateOne becomes "Y0305".
     */
    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        val dpd = DatePickerDialog(this@SearchVisitorScreen,R.style.DialogTheme,{ _, mYear, mMonth, dayOfMonth ->
            Date = java.lang.String.format("%02d",dayOfMonth) + "/" + java.lang.String.format("%02d",(mMonth + 1)) + "/" + mYear
            textDate.text = "$Date"
            dateOne = "${mYear}"+ java.lang.String.format("%02d",(mMonth + 1))+  java.lang.String.format("%02d",dayOfMonth)
            try {
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val date = sdf.parse(textDate.text.toString())
                val dayOfTheWeek = SimpleDateFormat("EEEE") // "EE" to get short day name
            } catch (e: Exception) {

            }
        }, year, month, day)
        // The cap uses the Calendar read when the dialog opens, so the latest day the user can
        // pick is that day.
        dpd.datePicker.maxDate = cal.timeInMillis
        dpd.show()
    }

    /**
     * Works the same way as showDatePicker but writes endDate, textEndDate and dateTwo; both
     * pickers cap at today and open on today.
     */
    private fun showDatePickerTwo() {
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        val dpd = DatePickerDialog(this@SearchVisitorScreen,R.style.DialogTheme,{ _, mYear, mMonth, dayOfMonth ->
            endDate = java.lang.String.format("%02d",dayOfMonth) + "/" + java.lang.String.format("%02d",(mMonth + 1)) + "/" + mYear
            textEndDate.text = "$endDate"

            dateTwo = "${mYear}"+ java.lang.String.format("%02d",(mMonth + 1))+  java.lang.String.format("%02d",dayOfMonth)
            try {
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val date = sdf.parse(textEndDate.text.toString())
                val dayOfTheWeek = SimpleDateFormat("EEEE") // "EE" to get short day name
            } catch (e: Exception) {

            }
        }, year, month, day)
        dpd.datePicker.maxDate = cal.timeInMillis
        dpd.show()
    }

    /**
     * Called by InternetConnection when connectivity changes, and passes the new state to
     * showSnackBar.
     */
    override fun onNetworkChange(isConnected: Boolean) {
        showSnackBar(isConnected)
    }

    override fun onResume() {
        super.onResume()
        // Re-checking on resume points the static listener back at this screen and refreshes the
        // offline state after returning to it.
        checkConnection()
    }

    override fun onPause() {
        super.onPause()
        checkConnection()
    }

    override fun onDestroy() {
        // Unregisters the receiver that checkConnection registered; the null check covers an
        // activity that never registered one.
        internetConnection?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Reloads the suggestions and the organisation list, then reruns the last search only if both
     * dates are picked; with a date missing it gives the same prompts as Search.
     */
    override fun onRefresh() {
        checkConnection()
        Date = textDate.text.toString()
        endDate = textEndDate.text.toString()
        visitorName = searchView.text.toString()
        // Both fetches run again on every refresh, so the visitor suggestions and the organisation
        // spinner are rebuilt even when the search itself is skipped.
        fetchVisitor()
        fetchOrg()
        if (Date == "From Date") {
            textNotify.visibility = View.VISIBLE
            Toast.makeText(this@SearchVisitorScreen, "Please select from date", Toast.LENGTH_SHORT)
                .show()
        } else if (endDate == "To Date") {
            textNotify.visibility = View.VISIBLE
            Toast.makeText(this@SearchVisitorScreen, "Please select to date", Toast.LENGTH_SHORT)
                .show()
        } else {
            // As with Search, a label past its placeholder means its picker has run, so dateOne
            // and dateTwo are set here; unlike Search, no progress dialog is shown.
            searchVisitor(dateOne!!, dateTwo, visitorName, orgId)
        }
        // The refresh spinner stops after a fixed 2 seconds, whether or not the network calls have
        // finished.
        Handler().postDelayed({
            mSwipeRefreshLayout.isRefreshing = false
        }, 2000)
    }

}
