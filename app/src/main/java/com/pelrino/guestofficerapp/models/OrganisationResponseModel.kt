/*
 * Wraps a list of organisation records together with message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class OrganisationResponseModel(
    val data: List<OrganisationResponseData>,
    val message: String,
    val status: String,
    val token: String
)
