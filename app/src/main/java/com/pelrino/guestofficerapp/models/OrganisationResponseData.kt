/*
 * Holds one organisation record as twelve non-null strings; only the organisation id and name are
 * var, so they alone can be reassigned after construction.
 */
package com.pelrino.guestofficerapp.models

data class OrganisationResponseData(
    val add1_200: String,
    val add2_200: String,
    val branch_name_200: String,
    val city_200: String,
    val email_200: String,
    var organisation_id_200: String,
    var organisation_name_200: String,
    val phone_200: String,
    val pin_200 : String,
    val state_200: String,
    val tag1_200: String,
    val tag2_200: String
)
