/*
 * Pairs the visitor record list with message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class VisitorListResponseModel(
    val `data`: List<VisitorListResponseData>,
    val message: String,
    val status: String,
    val token: String
)
