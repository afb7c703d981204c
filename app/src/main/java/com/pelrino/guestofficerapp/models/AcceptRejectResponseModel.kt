/*
 * Immutable pair of message and status strings, compared by value as a data class.
 */
package com.pelrino.guestofficerapp.models

data class AcceptRejectResponseModel(
    val message: String,
    val status: String
)
