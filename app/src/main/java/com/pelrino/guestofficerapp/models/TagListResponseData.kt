/*
 * Holds one tag entry as an id string paired with its name.
 */
package com.pelrino.guestofficerapp.models

data class TagListResponseData(
    val tag_id_120: String,
    val tag_name_120: String
)
