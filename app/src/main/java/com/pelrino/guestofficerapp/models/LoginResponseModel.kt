/*
 * Nests one LoginResponseData under data, beside message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class LoginResponseModel(
    val data: LoginResponseData,
    val message: String,
    val status: String,
    val token: String
)
