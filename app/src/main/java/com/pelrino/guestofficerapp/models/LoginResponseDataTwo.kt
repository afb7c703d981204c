/*
 * Login data variant whose user_id is a String, unlike the Int in LoginResponseData.
 */
package com.pelrino.guestofficerapp.models

data class LoginResponseDataTwo(
    val mobile_no_160: String,
    val user_id: String,
    val name_160: String,
    val designation_130: String,
    val user_type: String
)
