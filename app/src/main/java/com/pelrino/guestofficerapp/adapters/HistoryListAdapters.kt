/*
 * Binds a list of visitor records to history cards in a RecyclerView. When a card is tapped, it
 * copies that record's fields into the app's shared preferences and then opens the visitor details
 * screen. onCreateViewHolder inflates history_layout, and the ViewHolder caches the row's views.
 * onBindViewHolder fills those views from visitorList at the given position, turning four-digit
 * time strings into labelled h:mm text. The click listener set during binding reads the same list
 * entry, builds the photo URL, purpose and a day/month/year arrival date, and commits them before
 * starting the next screen.
 */
package com.pelrino.guestofficerapp.adapters

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseData
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.views.VisitorDetailsScreen
import java.util.Calendar

/**
 * The list is kept by reference, and getItemCount, every bind and every click read it directly.
 */
class HistoryListAdapters(private var context: Context, private var visitorList: ArrayList<VisitorListTwoResponseData>): RecyclerView.Adapter<HistoryListAdapters.ViewHolder>() {

    private val textV1 =  arrayOf("23","24","25","26","27")
    private val textV2 =  arrayOf("John Doe","Jane Roe","John Doe","Alex Smith","Jane Roe")
    private val textV3 =  arrayOf("A: 11:30 AM","A: 11:00 AM","A: 12:30 PM","A: 1:30 PM","A: 2:00 PM")
    private val textV4 =  arrayOf("R: 12:30 PM","R: 11:45 AM","R: 1:00 PM","R: 1:50 PM","R: 2:25 PM")
    private val textV5 =  arrayOf("Sri. Sam Carter-Hon'ble MIC","Sri. Max Miller- CCF Admin","Smt. Eva Brown-CCF MIS","Sri. Leo Green - PCCF HOFF")
    private val textV6 =  arrayOf("Northwind Systems","Northwind Systems","Northwind Systems","Northwind Systems","Northwind Systems")
    private val textV7 =  arrayOf("Official","Delivery by hand","Official","Personal","Personal")
    private val textV8 =  arrayOf("E: 12:35 PM","E: 11:50 AM","E: 1:05 PM","E: 1:55 PM","E: 2:30 PM")
    
    /**
     * These fields are shared by all rows, and each bind or tap overwrites them, so they only hold
     * values from the last row handled.
     */
    private var arrivalDate = ""
    private var arrivalTime = ""
    private var releaseTime = ""
    private var exitTime = ""
    private var imgUrl = ""
    private var purpose = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryListAdapters.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.history_layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A ticket number that is exactly one digit from 1 to 9 gets a leading zero, so "7" shows
        // as "07"; "0", "10" and any other value are shown as they are.
        if(visitorList[position].ticket_number_600 == "1" || visitorList[position].ticket_number_600 == "2" || visitorList[position].ticket_number_600 == "3" || visitorList[position].ticket_number_600 == "4" || visitorList[position].ticket_number_600 == "5" || visitorList[position].ticket_number_600 == "6" || visitorList[position].ticket_number_600 == "7" || visitorList[position].ticket_number_600 == "8" || visitorList[position].ticket_number_600 == "9"){
            holder.textSLNo.text = "0" + visitorList[position].ticket_number_600
        }else{
            holder.textSLNo.text = visitorList[position].ticket_number_600
        }
        
        holder.textVisitorName.text = visitorList[position].visitor_name_500
        
        // A null organisation name is shown as an empty string, because calling toString on null
        // would give the text "null".
        if(visitorList[position].organisation_name_200 == null){
            holder.textOrganisationName.text = ""
        }else{
            holder.textOrganisationName.text = visitorList[position].organisation_name_200.toString()
        }

        holder.textReleaseTime.text = visitorList[position].hostordept_release_time_hhmm_600

        // The path and file name are joined with nothing between them, so the stored path must
        // already end with any separator the URL needs.
        imgUrl =  "${visitorList[position].store_photo_path_600}${visitorList[position].store_photo_name_600}"



        // An empty arrival time is shown as empty. Otherwise the first two characters are the hour
        // and the next two the minute, so the string needs at least four digits. The minute is
        // padded back to two digits but the hour is not: "0905" gives hour 9 and minute 5, shown
        // as "A: 9:05".
        if(visitorList[position].arrival_time_hhmm_600 == ""){
            holder.textArrivalTime.text = visitorList[position].arrival_time_hhmm_600
        }else{
            arrivalTime =  visitorList[position].arrival_time_hhmm_600
            var hour: Int = arrivalTime.substring(0,2).toInt()
            var minute: Int = arrivalTime.substring(2,4).toInt()
            if(minute.toString().length == 1){
                holder.textArrivalTime.text = "A: $hour:0$minute"
            }else{
                holder.textArrivalTime.text = "A: $hour:$minute"
            }
        }


        // The release time is parsed the same way with an "R:" label, and the result replaces the
        // raw text set on this view a few lines above.
        if(visitorList[position].hostordept_release_time_hhmm_600 == ""){
            holder.textReleaseTime.text = visitorList[position].hostordept_release_time_hhmm_600
        }else{
            releaseTime =  visitorList[position].hostordept_release_time_hhmm_600
            var hour: Int = releaseTime.substring(0,2).toInt()
            var minute: Int = releaseTime.substring(2,4).toInt()
            if(minute.toString().length == 1){
                holder.textReleaseTime.text = "R: $hour:0$minute"
            }else{
                holder.textReleaseTime.text = "R: $hour:$minute"
            }
        }


        // With no departure time, a status of exactly "Reject" shows "Rejected" and any other
        // status leaves the field empty. A set time is parsed like the others with an "E:" label,
        // so "1430" gives "E: 14:30".
        if(visitorList[position].deptarture_time_hhmm_600 == ""){
            if(visitorList[position].status_600 == "Reject"){
                holder.textExitTime.text = "Rejected"
            }else{
                holder.textExitTime.text = visitorList[position].deptarture_time_hhmm_600
            }
        }else{
            exitTime =  visitorList[position].deptarture_time_hhmm_600
            var hour: Int = exitTime.substring(0,2).toInt()
            var minute: Int = exitTime.substring(2,4).toInt()
            if(minute.toString().length == 1){
                holder.textExitTime.text = "E: $hour:0$minute"
            }else{
                holder.textExitTime.text = "E: $hour:$minute"
            }
        }

        // The listener captures the position from this bind, so a tap acts on whichever entry was
        // at that index when the row was bound.
        holder.cardView.setOnClickListener {
            imgUrl =  "${visitorList[position].store_photo_path_600}${visitorList[position].store_photo_name_600}"

            if(visitorList[position].purpose_of_visit_name_140 == null){
                purpose = ""
            }else{
                purpose = visitorList[position].purpose_of_visit_name_140.toString()
            }

            // The arrival date is read as four year digits, two month digits and two day digits,
            // so it needs at least eight characters. toInt drops leading zeros, so a month of "03"
            // is written as 3 in the day/month/year string stored below.
            arrivalDate =  visitorList[position].arrival_date_yymmdd_600
            var arrivalYear: Int = arrivalDate.substring(0,4).toInt()
            var arrivalMonth: Int = arrivalDate.substring(4,6).toInt()
            var arrivalDay: Int = arrivalDate.substring(6,8).toInt()


            /*************** Current Date *****************/
            val cal = Calendar.getInstance()
            // Calendar.MONTH counts from zero, so one is added before padding. Day and month are
            // zero-padded to two digits.
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]

            val dd = String.format("%02d", day)
            val mm = String.format("%02d", month + 1)

            val currDate = "$dd/$mm/$year"

            /**********************************************/



            val preferences: SharedPreferences = context.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            // Each field goes under a fixed key in the app's shared preferences file, so any
            // reader of these values must use the same key names.
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString("SLNo",visitorList[position].ticket_number_600)
            editor.putString("Id",visitorList[position].visitor_id_500_600)
            editor.putString("VisitorName",visitorList[position].visitor_name_500)
            editor.putString("ArrivalTime",visitorList[position].arrival_time_hhmm_600)
            editor.putString("ReleaseTime",visitorList[position].hostordept_release_time_hhmm_600)
            editor.putString("ExitTime",visitorList[position].deptarture_time_hhmm_600)
            editor.putString("NoOfVisitor",visitorList[position].no_of_visitors_with_main_visitor_600)
            editor.putString("Purpose",purpose)
            editor.putString("ImgUrl",imgUrl)
            editor.putString("ArrivalDate",arrivalDay.toString() + "/" + arrivalMonth + "/" + arrivalYear)
            // commit writes synchronously, so the values are already stored when the details
            // screen is started on the next line.
            editor.commit()
            // The Intent carries no extras, so the chosen visitor reaches the next screen only
            // through the preferences written above.
            val i = Intent(context, VisitorDetailsScreen::class.java)
            context.startActivity(i)
        }
    }

    /**
     * The row count follows the list size, so an empty list shows no cards.
     */
    override fun getItemCount(): Int {
        return visitorList.size
    }

    /**
     * Each row's views are looked up once when the holder is created, so binding does not search
     * the layout again.
     */
    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v) {

        var textSLNo: TextView = v.findViewById(R.id.text_sl_no)
        var textVisitorName: TextView = v.findViewById(R.id.text_visitor_name)
        var textOrganisationName: TextView = v.findViewById(R.id.text_organisation_name)
        var textArrivalTime: TextView = v.findViewById(R.id.text_arrive)
        var textReleaseTime: TextView = v.findViewById(R.id.text_release)
        var textExitTime: TextView = v.findViewById(R.id.text_exit)
        var textRelease: TextView = v.findViewById(R.id.text_release)
        var cardView: CardView = v.findViewById(R.id.card)
    }
}
