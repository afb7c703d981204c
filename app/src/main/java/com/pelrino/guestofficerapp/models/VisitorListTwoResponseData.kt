/*
 * Holds one visit record as immutable values: arrival, departure and release dates and times, host
 * or department, purpose, photo name and path, ticket, status and visitor details, with counts and
 * IDs kept as text.
 */
package com.pelrino.guestofficerapp.models

/**
 * Every property is non-null; department_name_120 and purpose_of_visit_name_140 are typed Any, so
 * readers must check or convert them before treating them as text.
 */
data class VisitorListTwoResponseData(
    val arrival_date_yymmdd_600: String,
    val arrival_time_hhmm_600: String,
    val department_name_120: Any,
    val departure_date_yymmdd_600: String,
    val depertment_id_120_600: String,
    val deptarture_time_hhmm_600: String,
    val hostordept_release_date_yyyymmdd_600: String,
    val hostordept_release_time_hhmm_600: String,
    val internal_user_id_160_600: String,
    val meeting_with_host_or_department_600: String,
    val no_of_visitors_with_main_visitor_600: String,
    val person_name: String,
    val purpose_id_140_600: String,
    val purpose_of_visit_name_140: Any,
    val store_photo_name_600: String,
    val store_photo_path_600: String,
    val visiting_id_600: String,
    val visitor_id_500_600: String,
    val ticket_number_600: String,
    val status_600: String,
    val organisation_name_200: String,
    val visitor_name_500: String
)
