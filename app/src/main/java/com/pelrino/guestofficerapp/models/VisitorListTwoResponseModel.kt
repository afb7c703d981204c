/*
 * Wraps a list of visit records with message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class VisitorListTwoResponseModel(
    val data: List<VisitorListTwoResponseData>,
    val message: String,
    val status: String,
    val token: String
)
