/*
 * Wraps a visitor search reply: matching records plus message, status and token.
 */
package com.pelrino.guestofficerapp.models

data class SearchVisitorResponseModel(
    val `data`: List<SearchVisitorResponseData>,
    val message: String,
    val status: String,
    val token: String
)
