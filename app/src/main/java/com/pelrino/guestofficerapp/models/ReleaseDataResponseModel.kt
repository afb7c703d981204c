/*
 * Carries only a message and status string, with no data list or token.
 */
package com.pelrino.guestofficerapp.models

data class ReleaseDataResponseModel(
    val message: String,
    val status: String
)
