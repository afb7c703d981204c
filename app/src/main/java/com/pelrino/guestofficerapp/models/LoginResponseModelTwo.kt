/*
 * Same shape as LoginResponseModel, but nests LoginResponseDataTwo as its data.
 */
package com.pelrino.guestofficerapp.models

data class LoginResponseModelTwo(
    val data: LoginResponseDataTwo,
    val message: String,
    val status: String,
    val token: String
)
