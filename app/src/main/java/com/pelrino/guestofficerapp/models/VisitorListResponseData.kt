/*
 * Holds one visitor record from a list response. Every value, date and time fields included, is a
 * non-null String kept as raw text.
 */
package com.pelrino.guestofficerapp.models

/**
 * As a data class, equality, hashCode and copy cover all 21 constructor properties, so two records
 * are equal only when every string matches.
 */
data class VisitorListResponseData(
    val arrival_date_yymmdd: String,
    val arrival_time_hhmm: String,
    val department_name_120: String,
    val depertment_id_120: String,
    val dept_date_yymmdd: String,
    val dept_time_hhmm: String,
    val meeting: String,
    val no_visitor: String,
    val officer_exit: String,
    val relish_date_yyyymmdd: String,
    val relish_time_hhmm: String,
    val persion_id_160: String,
    val person_name: String,
    val purpose_id_140: String,
    val purpose_of_visit_name_140: String,
    val reception_exit: String,
    val store_photo_name: String,
    val store_photo_path: String,
    val visitor_id_500: String,
    val visitor_name_500: String,
    val visitor_template_id: String
)
