/*
 * All-string visitor record; only visitor_id_500 and visitor_name_500 are var, so only they can be
 * reassigned after construction.
 */
package com.pelrino.guestofficerapp.models

data class AllVisitorResponseData(
    val address_500: String,
    val city_500: String,
    val organisation_name_200: String,
    val phone_500: String,
    val pin_500: String,
    val state_500: String,
    var visitor_id_500: String,
    var visitor_name_500: String
)
