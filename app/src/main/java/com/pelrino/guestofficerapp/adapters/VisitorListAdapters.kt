/*
 * Shows visitor search results as history cards in a RecyclerView, turning each record's ticket
 * number, yyyymmdd arrival date and hhmm times into display text. Tapping a card copies that
 * visitor's raw fields into shared preferences under fixed keys, commits them, and then starts
 * VisitorDetailsScreen. The string fields on the adapter are shared by all rows and are
 * overwritten on each bind or tap, so they only ever hold the most recent row's values.
 */
package com.pelrino.guestofficerapp.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelrino.guestofficerapp.R
import com.pelrino.guestofficerapp.models.SearchVisitorResponseData
import com.pelrino.guestofficerapp.utilities.Constants
import com.pelrino.guestofficerapp.views.VisitorDetailsScreen

import java.util.Calendar

/**
 * The context is used to open shared preferences and start the details activity, and visitorList
 * is indexed directly by adapter position.
 */
class VisitorListAdapters(private var context: Context, private var visitorList : ArrayList<SearchVisitorResponseData>) :
        RecyclerView.Adapter<VisitorListAdapters.ViewHolder>() {
            private val textV1 = arrayOf("23","24")
            private val textV2 = arrayOf("Sample Visitor","Sample Visitor")
            private val textV3 = arrayOf("A: 11:30 AM","A: 11:00 AM")
            private val textV4 = arrayOf("R: 12:30 PM","R: 11:45 AM")
            private val textV5 = arrayOf("Sample Officer One","Sample Officer Two")
            private val textV6 = arrayOf("Sample Organisation", "Sample Organisation")
            private val textV7 = arrayOf("Official", "Official")
            private val textV8 = arrayOf("E: 12:35 PM", "E: 11:50 AM")
            /**
             * Scratch values reused across rows. Each bind or click assigns them before reading
             * them.
             */
            private var arrivalDate : String = ""
            private var arrivalTime : String = ""
            private var releaseTime : String = ""
            private var exitTime : String = ""
            private var imgUrl: String = ""
            private var purpose : String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.history_layout, parent, false)
        return ViewHolder(v)
    }

    /**
     * Fills one card from the record at position. A missing department shows as empty text, and an
     * empty time string is shown as it is, without formatting.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // single-digit ticket numbers are shown with a leading zero
        if(visitorList[position].ticket_number_600 == "1" || visitorList[position].ticket_number_600 == "2" ||
            visitorList[position].ticket_number_600 == "3" || visitorList[position].ticket_number_600 == "4" ||
            visitorList[position].ticket_number_600 == "5" || visitorList[position].ticket_number_600 == "6" ||
            visitorList[position].ticket_number_600 == "7" || visitorList[position].ticket_number_600 == "8" ||
            visitorList[position].ticket_number_600 == "9"){
            // Only the exact strings "1" to "9" match, so "7" becomes "07" while "10" or "07" are
            // left unchanged.
            holder.textSLNo.text = "0"+visitorList[position].ticket_number_600
        }else{
            holder.textSLNo.text = visitorList[position].ticket_number_600
        }

        holder.textVisitorName.text = visitorList[position].visitor_name_500
        if(visitorList[position].department_name_120==null){
            holder.textOrganisationName.text = ""
        }else{
        holder.textOrganisationName.text = visitorList[position].department_name_120.toString()
        }
        // These raw values are always replaced by the branches below, which set the text in every
        // case.
        holder.textReleaseTime.text = visitorList[position].hostordept_release_time_hhmm_600
        holder.textExitTime.text = visitorList[position].deptarture_time_hhmm_600
        holder.textArrivalDate.visibility = View.VISIBLE
        // The date is read as eight characters in yyyymmdd order. toInt drops leading zeros, so
        // month "03" and day "05" are displayed as 3 and 5. A shorter or non-numeric string throws
        // here.
        val yyyy = visitorList[position].arrival_date_yymmdd_600.substring(0,4)    //year
        val year = yyyy.toInt()
        val mm = visitorList[position].arrival_date_yymmdd_600.substring(4,6)     //month
        val month = mm.toInt()
        val dd = visitorList[position].arrival_date_yymmdd_600.substring(6,8)    //day
        val day = dd.toInt()
        holder.textArrivalDate.text = "$day/$month/$year"
        if(visitorList[position].arrival_time_hhmm_600.equals("")){
            holder.textArrivalTime.text = visitorList[position].arrival_time_hhmm_600
        }else{
        arrivalTime = visitorList[position].arrival_time_hhmm_600
        // Given hhmm, hour "09" becomes 9 and minute "05" becomes 5. The length check then adds
        // the zero back, giving "A: 9:05", while minute "30" gives "A: 9:30". The hour is never
        // padded.
        val hh = arrivalTime.substring(0,2) //hour
        val hour = hh.toInt()
        val mm = arrivalTime.substring(2,4)  //minute
        val minute = mm.toInt()
        val length = minute.toString()
        if(length.length ==1){
            holder.textArrivalTime.text = "A: $hour:0$minute"
        }else{
            holder.textArrivalTime.text = "A: $hour:$minute"
        }
        }
        if(visitorList[position].hostordept_release_time_hhmm_600.equals("")){
            holder.textReleaseTime.text = visitorList[position].hostordept_release_time_hhmm_600
        }else{
        releaseTime = visitorList[position].hostordept_release_time_hhmm_600
        // Uses the same hhmm parsing as the arrival time, with an "R:" prefix.
        val hh = releaseTime.substring(0,2) //hour
        val hour = hh.toInt()
        val mm = releaseTime.substring(2,4)  //minute
        val minute = mm.toInt()
        val length = minute.toString()
        if(length.length ==1){
            holder.textReleaseTime.text = "R: $hour:0$minute"
        }else{
            holder.textReleaseTime.text = "R: $hour:$minute"
        }
        }

        if(visitorList[position].deptarture_time_hhmm_600.equals("")){
            // When there is no departure time, a status of exactly "Reject" shows "Rejected". Any
            // other status leaves the text empty.
            if(visitorList[position].status_600.equals("Reject")){
                holder.textExitTime.text = "Rejected"
            }else{
                holder.textExitTime.text = visitorList[position].deptarture_time_hhmm_600
            }
        }else{
        // Uses the same hhmm parsing, with an "E:" prefix.
        exitTime = visitorList[position].deptarture_time_hhmm_600
        val hh = exitTime.substring(0,2) //hour
        val hour = hh.toInt()
        val mm = exitTime.substring(2,4)  //minute
        val minute = mm.toInt()
        val length = minute.toString()
        if(length.length ==1){
            holder.textExitTime.text = "E: $hour:0$minute"
        }else{
            holder.textExitTime.text = "E: $hour:$minute"
        }
        }

        // The listener captures this bind's position and reads that record's fields at the moment
        // the card is tapped.
        holder.cardView.setOnClickListener{

            // The photo path and file name are joined directly, with no separator added between
            // them.
            imgUrl = visitorList[position].store_photo_path_600+visitorList[position].store_photo_name_600 //root path+image name

            if(visitorList[position].purpose_of_visit_name_140==null){
                purpose = ""
            }else{
            purpose = visitorList[position].purpose_of_visit_name_140.toString()

            }

            // Parses the date the same way as the display code and stores it as "d/m/yyyy" without
            // zero padding.
            arrivalDate = visitorList[position].arrival_date_yymmdd_600
            val year = arrivalDate.substring(0,4)
            val Year = year.toInt()
            val month = arrivalDate.substring(4,6)
            val Month = month.toInt()
            val day = arrivalDate.substring(6,8)
            val Day = day.toInt()


            val c = Calendar.getInstance()
            val YEAR = c.get(Calendar.YEAR)
            val MONTH = c.get(Calendar.MONTH)
            val DATE = c.get(Calendar.DAY_OF_MONTH)

            val date = "" + String.format("%02d", DATE) + "/" + String.format("%02d", (MONTH + 1)) + "/" + YEAR
            // Stores raw, unformatted values such as "0930", not the display text, plus the
            // derived purpose, photo URL and arrival date.
            val sharedPreferences = context.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("SLNo",visitorList[position].ticket_number_600)
            editor.putString("VisitorName",visitorList[position].visitor_name_500)
            editor.putString("ArrivalTime",visitorList[position].arrival_time_hhmm_600)
            editor.putString("ReleaseTime",visitorList[position].hostordept_release_time_hhmm_600)
            editor.putString("ExitTime",visitorList[position].deptarture_time_hhmm_600)
            editor.putString("NoOfVisitor",visitorList[position].no_of_visitors_with_main_visitor_600)
            editor.putString("Id",visitorList[position].visitor_id_500_600)
            editor.putString("Purpose",purpose)
            editor.putString("ImgUrl",imgUrl)
            editor.putString("ArrivalDate","$Day/$Month/$Year")
            // commit writes synchronously, so the values are saved before startActivity runs.
            editor.commit()
            // The Intent carries no extras, so the visitor's details reach the next screen only
            // through shared preferences.
            val intent = Intent(context,VisitorDetailsScreen:: class.java)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return visitorList.size

    }

    /**
     * Looks up the row's views once per inflated layout. textRelease and textReleaseTime both
     * resolve R.id.text_release, so they refer to the same TextView.
     */
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        var textSLNo : TextView = view.findViewById(R.id.text_sl_no)
        var textVisitorName : TextView = view.findViewById(R.id.text_visitor_name)
        var textOrganisationName : TextView = view.findViewById(R.id.text_organisation_name)
        var textArrivalTime : TextView = view.findViewById(R.id.text_arrive)
        var textReleaseTime : TextView = view.findViewById(R.id.text_release)
        var textExitTime : TextView = view.findViewById(R.id.text_exit)
        var textArrivalDate : TextView = view.findViewById(R.id.text_arrival_date)
        var textRelease : TextView = view.findViewById(R.id.text_release)
        var cardView: CardView = view.findViewById(R.id.card)
    }
}
