/*
 * Holds a mobile number string together with a numeric Int user_id.
 */
package com.pelrino.guestofficerapp.models

data class LoginResponseData(
    val mobile_no: String,
    val user_id: Int
)
