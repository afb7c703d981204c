/*
 * Shows one card per visitor record in a RecyclerView and lets the officer accept, reject or
 * release a visitor, or open that visitor's detail screen. onBindViewHolder fills each row from
 * its list item and wires the row's click listeners. Each listener reads the device clock, copies
 * the row's ids into class fields and calls a private method that builds a Retrofit client with
 * requestInterceptor and enqueues one request. Successful accept, reject and release replies
 * relaunch MyVisitorScreen and finish the hosting activity. The details path instead stores the
 * row's fields in shared preferences before VisitorDetailsScreen is started.
 */
package com.pelrino.guestofficerapp.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.models.AcceptRejectResponseModel
import com.pelrino.guestofficerapp.models.ReleaseDataResponseModel
import com.pelrino.guestofficerapp.models.VisitorDetailsResponseModel
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseModel
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseData
import com.pelrino.guestofficerapp.networks.ApiList
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.views.MyVisitorScreen
import com.pelrino.guestofficerapp.views.VisitorDetailsScreen

import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Suppress("ALL")
class MyVisitorListAdapters(private var context: Context,private var visitorList: ArrayList<VisitorListTwoResponseData>) : RecyclerView.Adapter<MyVisitorListAdapters.ViewHolder>() {

    private val textV1=arrayOf("23","24","25","26")
    private val textV2=arrayOf("Visitor One","Visitor One","Visitor Two","Visitor Three")
    private val textV3=arrayOf("A: 11:30 AM","A: 11:00 AM","A: 12:30 PM","A: 1:30 PM")
    private val textV4=arrayOf("13/08/2022","13/08/2022","13/08/2022","13/08/2022")
    private val textV5=arrayOf("Sri. Officer One-Hon'ble MIC","Sri. Officer Two- CCF Admin",
        "Smt. Officer Three-CCF MIS","Sri. Officer Four - PCCF HOFF")
    private val textV6=arrayOf("Sample Org","Sample Org","Sample Org","Sample Org")
    private val textV7=arrayOf("Official","Delivery by hand","Official","Personal")
    /**
     * Mutable strings shared between the click listeners and the network methods; each click
     * overwrites them, so they hold the values of whichever row was tapped last.
     */
    private var slNo=""
    private var vNo=""
    private var userId=""
    private var templateId=""
    private var templateIdTwo=""
    private var status=""
    private var statusTwo=""
    private var visitorName=""
    private var arrivalTime=""
    private var releaseTime=""
    private var exitTime=""
    private var organsation=""
    private var purpose=""
    private var noOfVisitor=""
    private var img=""
    private var avlDate=""
    private var date=""
    private var time=""

    /**
     * Looks up every child view once when a row is inflated, so binding only sets text, visibility
     * and listeners on cached references; all of these ids must exist in my_visitor_layout.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textSLNo: TextView
        var textVisitorName : TextView
        var textOrganisationName : TextView
        var textPurpose : TextView
        var textArrival : TextView
        var textRelease : TextView
        var cardView : CardView
        var llVisitor : LinearLayout
        var btnAccept : AppCompatButton
        var btnReject : AppCompatButton
        var llRelease : LinearLayout
        var llAcceptReject : LinearLayout

        init {
            textSLNo=view.findViewById(R.id.text_sl_no)
            textVisitorName=view.findViewById(R.id.text_visitor_name)
            textOrganisationName=view.findViewById(R.id.text_organisation_name)
            textPurpose=view.findViewById(R.id.text_purpose)
            textArrival=view.findViewById(R.id.text_arrival)
            textRelease=view.findViewById(R.id.text_release)
            cardView=view.findViewById(R.id.card)
            llVisitor=view.findViewById(R.id.ll_visitor)
            btnAccept=view.findViewById(R.id.btn_accept)
            btnReject=view.findViewById(R.id.btn_reject)
            llRelease=view.findViewById(R.id.ll_release)
            llAcceptReject=view.findViewById(R.id.ll_accept_reject)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's XML layout params are applied.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.my_visitor_layout,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the exact strings "1" to "9" get a leading zero, so "7" shows as "07", while "10",
        // "0" and "07" pass through unchanged.
        if (visitorList[position].ticket_number_600!="1" && visitorList[position].ticket_number_600!="2" && visitorList[position].ticket_number_600!="3"
            && visitorList[position].ticket_number_600!="4" && visitorList[position].ticket_number_600!="5" && visitorList[position].ticket_number_600!="6"
            && visitorList[position].ticket_number_600!="7" && visitorList[position].ticket_number_600!="8" && visitorList[position].ticket_number_600!="9")
        {
            holder.textSLNo.text=visitorList[position].ticket_number_600
        }else
        {
            holder.textSLNo.text="0"+visitorList[position].ticket_number_600
        }
        // Requested rows show the accept and reject buttons, Reject rows hide the whole card, and
        // any other status, null included, shows the release section instead.
        if (visitorList[position].status_600=="Requested") {
            holder.cardView.visibility=View.VISIBLE
            holder.llRelease.visibility=View.GONE
            holder.llAcceptReject.visibility=View.VISIBLE
        }else if(visitorList[position].status_600=="Reject"){
            holder.cardView.visibility=View.GONE
        }else {
            holder.cardView.visibility=View.VISIBLE
            holder.llRelease.visibility=View.VISIBLE
            holder.llAcceptReject.visibility=View.GONE
        }
        holder.textVisitorName.text=visitorList[position].visitor_name_500
        // arrival_time_hhmm_600 must hold at least four characters with digits in the first two
        // and the next two places; a shorter string makes substring throw and a non-digit makes
        // toInt throw, both during binding on the main thread.
        val arrHour1=visitorList[position].arrival_time_hhmm_600.substring(0,2)
        val arrHourInt=arrHour1.toInt()
        val arrMin1=visitorList[position].arrival_time_hhmm_600.substring(2,4)
        val arrMinInt=arrMin1.toInt()

            // An hour or a minute below 10 gets its zero back, so every time shows as HH:mm.
            // Examples: "0505" gives "A: 05:05", "0907" gives "A: 09:07", "1400" gives "A: 14:00",
            // and "1430" gives "A: 14:30".
            if (arrHourInt<10 && arrMinInt<10){
            holder.textArrival.text="A: 0$arrHourInt:0$arrMinInt"
        }else if (arrMinInt<10) {
            holder.textArrival.text="A: $arrHourInt:0$arrMinInt"
        }else if (arrHourInt<10){
            holder.textArrival.text="A: 0$arrHourInt:$arrMinInt"
        }else{
            holder.textArrival.text="A: $arrHourInt:$arrMinInt"
        }
        // A null organisation or purpose becomes an empty string, so a recycled row never keeps
        // the previous item's text.
        if (visitorList[position].organisation_name_200==null) {
            holder.textOrganisationName.text=""
        }else {
            holder.textOrganisationName.text=visitorList[position].organisation_name_200.toString()
        }
        if (visitorList[position].purpose_of_visit_name_140==null) {
            holder.textPurpose.text=""
        }else {
            holder.textPurpose.text=visitorList[position].purpose_of_visit_name_140.toString()
        }
        // The request is stamped with the current device time: the date as yyyyMMdd, with
        // Calendar.MONTH plus one because Calendar counts January as 0, and the time as 24-hour
        // HHmm, so 9:05 in the morning becomes "0905".
        holder.btnAccept.setOnClickListener {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)
            val fmtMonth = String.format("%02d", month+1)
            val fmtDay = String.format("%02d", day)
            date="$year$fmtMonth$fmtDay"
            val fmtHour = String.format("%02d", hour)
            val fmtMin = String.format("%02d", minute)
            time="$fmtHour$fmtMin"
            vNo=visitorList[position].visiting_id_600
            userId=visitorList[position].internal_user_id_160_600
            templateId=visitorList[position].visiting_id_600
            // The status sent to the server is the button's visible label, so changing that label
            // in the layout changes what the accept call sends.
            status=holder.btnAccept.text.toString()
            // Accept and reject both reach api.acceptReject with the visiting id; they differ only
            // in the label they send and the toast shown on success.
            goAccept(date,time,templateId,status)
        }
        holder.btnReject.setOnClickListener {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)
            val fmtMonth = String.format("%02d", month+1)
            val fmtDay = String.format("%02d", day)
            date="$year$fmtMonth$fmtDay"
            val fmtHour = String.format("%02d", hour)
            val fmtMin = String.format("%02d", minute)
            time="$fmtHour$fmtMin"
            vNo=visitorList[position].visiting_id_600
            userId=visitorList[position].internal_user_id_160_600
            // Reject writes its own templateIdTwo and statusTwo fields, so an accept and a reject
            // never overwrite each other's values.
            templateIdTwo=visitorList[position].visiting_id_600
            statusTwo=holder.btnReject.text.toString()
            goReject(date,time,templateIdTwo,statusTwo)
        }
        // Release sends only the date, the time and the visiting id, with the date and time built
        // the same way as for accept.
        holder.textRelease.setOnClickListener {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)
            val fmtMonth = String.format("%02d", month+1)
            val fmtDay = String.format("%02d", day)
            date="$year$fmtMonth$fmtDay"
            val fmtHour = String.format("%02d", hour)
            val fmtMin = String.format("%02d", minute)
            time="$fmtHour$fmtMin"
            vNo=visitorList[position].visiting_id_600
            userId=visitorList[position].internal_user_id_160_600
            goRelease(date,time,vNo)
        }
        // Opening details makes no network call: it formats today's date as dd/MM/yyyy into a
        // local that shadows the date field, copies the row into the shared fields and writes them
        // to preferences.
        holder.llVisitor.setOnClickListener {
            val vId=visitorList[position].visitor_id_500_600
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            val formatDay = String.format("%02d", day)
            val fmtMonth = String.format("%02d", month+1)
            val date="$formatDay/$fmtMonth/$year"
            slNo=visitorList[position].ticket_number_600
            visitorName=visitorList[position].visitor_name_500
            arrivalTime=visitorList[position].arrival_time_hhmm_600
            releaseTime=visitorList[position].hostordept_release_time_hhmm_600
            exitTime=visitorList[position].deptarture_time_hhmm_600
            if (visitorList[position].purpose_of_visit_name_140 == null) {
                purpose=""
            }else {
                purpose=visitorList[position].purpose_of_visit_name_140.toString()
            }
            noOfVisitor=visitorList[position].no_of_visitors_with_main_visitor_600
            // The photo reference is the stored path and file name joined as they stand, with no
            // separator added between them.
            img=visitorList[position].store_photo_path_600+visitorList[position].store_photo_name_600
            avlDate=date
            // NoOfVisitor is written only on this path, while Organisation and Add are written
            // only by myVisitor.
            val sf = context.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            val editor = sf.edit()
            editor.putString("Id",vId)
            editor.putString("SLNo",slNo)
            editor.putString("VisitorName",visitorName)
            editor.putString("ArrivalTime",arrivalTime)
            editor.putString("ReleaseTime",releaseTime)
            editor.putString("ExitTime",exitTime)
            editor.putString("Purpose",purpose)
            editor.putString("ImgUrl",img)
            editor.putString("ArrivalDate",avlDate)
            editor.putString("NoOfVisitor",noOfVisitor)
            // commit blocks until the values are written and returns whether the write succeeded;
            // that result is not checked before the screen starts.
            editor.commit()
            val intent= Intent(context,VisitorDetailsScreen::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * One row per list entry, including Reject rows, which are bound but hidden.
     */
    override fun getItemCount(): Int {
        return visitorList.size
    }

/**
 * Sends the reject decision through api.acceptReject; on Android, Retrofit's enqueue delivers the
 * reply callbacks on the main thread, so they can show toasts and start activities directly.
 */
private fun goReject(
    date: String,
    time: String,
    templateIdTwo: String,
    statusTwo: String
) {
        // A new client and Retrofit instance is built for every call, with 60-second read and
        // connect timeouts and requestInterceptor adding the header to each request.
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api: ApiList = retrofit.create(ApiList::class.java)
        val call: Call<AcceptRejectResponseModel> = api.acceptReject(date,time,templateIdTwo,statusTwo)
        call.enqueue(object : Callback<AcceptRejectResponseModel> {
            override fun onResponse(
                call: Call<AcceptRejectResponseModel>,
                response: Response<AcceptRejectResponseModel>
            ) {
                // The body is logged before the success check, so an error response logs null.
                Log.i("Responsestring", response.body().toString())
                if(response.isSuccessful){
                    // body() is asserted non-null, so a successful reply with no body throws; a
                    // status other than "true" or "false" shows nothing.
                    if(response.body()!!.status=="true"){
                        Toast.makeText(context,"Rejected", Toast.LENGTH_LONG).show()
                        // Relaunching MyVisitorScreen and finishing this activity reloads the list
                        // from scratch; the cast requires the adapter's context to be an Activity.
                        val intent= Intent(context,MyVisitorScreen::class.java)
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }else if(response.body()!!.status=="false"){
                        Toast.makeText(context,response.body()!!.message, Toast.LENGTH_LONG).show()
                    }
                }else{
                    // Every non-2xx reply gets this same fixed message, whatever the server
                    // actually returned.
                    Toast.makeText(context,"Invalid login data", Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<AcceptRejectResponseModel>, t: Throwable) {
                // A transport or parse failure only shows a toast; the list and the shared fields
                // stay as they are.
                Toast.makeText(context,"Connectivity error!", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Same flow as goReject, with "Accepted" as the success toast.
     */
    private fun goAccept(
        date: String,
        time: String,
        templateId: String,
        status: String
    ) {
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api: ApiList = retrofit.create(ApiList::class.java)
        val call: Call<AcceptRejectResponseModel> = api.acceptReject(date,time,templateId,status)
        call.enqueue(object : Callback<AcceptRejectResponseModel> {
            override fun onResponse(
                call: Call<AcceptRejectResponseModel>,
                response: Response<AcceptRejectResponseModel>
            ) {
                Log.i("Responsestring", response.body().toString())
                if(response.isSuccessful){
                    if(response.body()!!.status=="true"){
                        Toast.makeText(context,"Accepted", Toast.LENGTH_LONG).show()
                        val intent= Intent(context,MyVisitorScreen::class.java)
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }else if(response.body()!!.status=="false"){
                        Toast.makeText(context,response.body()!!.message, Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(context,"Invalid login data", Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<AcceptRejectResponseModel>, t: Throwable) {
                Toast.makeText(context,"Connectivity error!", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Sends the release through api.visitorReleased with the current date, time and visiting id;
     * its reply handling matches goAccept.
     */
    private fun goRelease(
        date: String,
        time: String,
        vNo: String
    ) {
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api: ApiList = retrofit.create(ApiList::class.java)
        val call: Call<ReleaseDataResponseModel> = api.visitorReleased(date,time,vNo)
        call.enqueue(object : Callback<ReleaseDataResponseModel> {
            override fun onResponse(call: Call<ReleaseDataResponseModel>, response: Response<ReleaseDataResponseModel>) {
                Log.i("Responsestring", response.body().toString())
                if(response.isSuccessful){
                    if(response.body()!!.status=="true"){
                        Toast.makeText(context,"Successfully released", Toast.LENGTH_LONG).show()
                        val intent= Intent(context,MyVisitorScreen::class.java)
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }else if(response.body()!!.status=="false"){
                        Toast.makeText(context,response.body()!!.message, Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(context,"Invalid login data", Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<ReleaseDataResponseModel>, t: Throwable) {
                Toast.makeText(context,"Connectivity error!", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Requests the visitor list for a date and user with shorter 15-second timeouts; a "true"
     * status does nothing here, a "false" status shows the server message, and HTTP errors and
     * failures stay silent.
     */
    private fun goRefresh(date: String, userId: String) {
        val client = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api: ApiList = retrofit.create(ApiList::class.java)
        val call: Call<VisitorListTwoResponseModel> = api.visitorListTwo(date,userId)
        call.enqueue(object : Callback<VisitorListTwoResponseModel> {
            override fun onResponse(call: Call<VisitorListTwoResponseModel>, response: Response<VisitorListTwoResponseModel>) {
                Log.i("Responsestring", response.body().toString())
                if(response.isSuccessful){
                    if(response.body()!!.status!="true"){
                        if(response.body()!!.status=="false"){
                            Toast.makeText(context,response.body()!!.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            override fun onFailure(call: Call<VisitorListTwoResponseModel>, t: Throwable) {
            }

        })
    }

    /**
     * Fetches one visitor's details, then stores them in preferences together with the shared
     * fields, which hold whatever the last row click copied into them.
     */
    private fun myVisitor(vId:String) {
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiList.JSONURL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api: ApiList = retrofit.create(ApiList::class.java)
        val call: Call<VisitorDetailsResponseModel> = api.visitorDetails(vId)
        call.enqueue(object : Callback<VisitorDetailsResponseModel> {
            override fun onResponse(call: Call<VisitorDetailsResponseModel>, response: Response<VisitorDetailsResponseModel>) {
                Log.i("Responsestring", response.body().toString())
                if (response.isSuccessful) {
                    if (response.body()!!.status == "true") {
                        // Only the first entry of data is read, so an empty list throws; the
                        // address is address, city, state and pin joined by ", ".
                        val address=response.body()!!.data[0].address_500+", "+response.body()!!.data[0].city_500+", "+response.body()!!.data[0].state_500+", "+response.body()!!.data[0].pin_500
                        val organisation=response.body()!!.data[0].organisation_name_200
                        val sf = context.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                        val editor = sf.edit()
                        editor.putString("Id",vId)
                        editor.putString("SLNo",slNo)
                        editor.putString("VisitorName",visitorName)
                        editor.putString("ArrivalTime",arrivalTime)
                        editor.putString("ReleaseTime",releaseTime)
                        editor.putString("ExitTime",exitTime)
                        // Organisation and Add are keys that the row click does not write.
                        editor.putString("Organisation",organisation)
                        editor.putString("Add",address)
                        editor.putString("Purpose",purpose)
                        editor.putString("ImgUrl",img)
                        editor.putString("ArrivalDate",avlDate)
                        editor.commit()
                        val intent= Intent(context,VisitorDetailsScreen::class.java)
                        context.startActivity(intent)
                    } else if (response.body()!!.status == "false") {
                        Toast.makeText(context, response.body()!!.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "Invalid login data", Toast.LENGTH_LONG).show()
                }
            }

            // Failures here are ignored without any message.
            override fun onFailure(call: Call<VisitorDetailsResponseModel>, t: Throwable) {
            }

        })
    }

    /**
     * Rebuilds the request URL without changes and sets the keys header, replacing any earlier
     * value of that header, before passing the request on; as a property initializer it is
     * assigned when the adapter is constructed, before any listener can run.
     */
    val requestInterceptor = Interceptor { chain ->
        val url: HttpUrl = chain.request().url()
            .newBuilder()
            .build()
        val request: Request = chain.request()
            .newBuilder()
            .url(url)
            .header("keys", "YOUR_API_KEY")
            .build()
        chain.proceed(request)
    }

}
