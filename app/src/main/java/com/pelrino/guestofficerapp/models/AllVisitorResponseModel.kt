/*
 * Wraps a list of AllVisitorResponseData entries alongside message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class AllVisitorResponseModel(
    val data: List<AllVisitorResponseData>,
    val message: String,
    val status: String,
    val token: String
)
