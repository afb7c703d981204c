/*
 * Wraps visitor records in a list beside message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class VisitorDetailsResponseModel(
    val data: List<VisitorDetailsResponseData>,
    val message: String,
    val status: String,
    val token: String
)
