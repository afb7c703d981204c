/*
 * Holds one visit record from a visitor search, covering arrival, departure, host or department
 * release, baggage, photo, ticket and status.
 */
package com.pelrino.guestofficerapp.models

/**
 * Every property is a non-null String, even dates, times and visitor counts, so callers must parse
 * them; the data class generates equals, hashCode and copy over all twenty-two fields.
 */
data class SearchVisitorResponseData(
    val arrival_date_yymmdd_600: String,
    val arrival_time_hhmm_600: String,
    val baggage_details_600: String,
    val departure_date_yymmdd_600: String,
    val depertment_id_120_600: String,
    val deptarture_time_hhmm_600: String,
    val hostordept_release_date_yyyymmdd_600: String,
    val hostordept_release_time_hhmm_600: String,
    val internal_user_id_160_600: String,
    val meeting_with_host_or_department_600: String,
    val no_of_visitors_with_main_visitor_600: String,
    val purpose_id_140_600: String,
    val refer_internal_user_id_160_600: String,
    val store_photo_name_600: String,
    val store_photo_path_600: String,
    val ticket_number_600: String,
    val status_600: String,
    val visiting_id_600: String,
    val visitor_name_500: String,
    val department_name_120: String,
    val purpose_of_visit_name_140: String,
    val visitor_id_500_600: String
)
