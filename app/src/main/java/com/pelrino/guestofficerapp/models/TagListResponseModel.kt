/*
 * Wraps a list of tag entries with message, status and token strings.
 */
package com.pelrino.guestofficerapp.models

data class TagListResponseModel(
    val data: List<TagListResponseData>,
    val message: String,
    val status: String,
    val token: String
)
