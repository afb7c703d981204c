/*
 * Holds one visitor record as non-null strings: id, name, organisation, phone, address, city,
 * state and pin.
 */
package com.pelrino.guestofficerapp.models

data class VisitorDetailsResponseData(
    val address_500: String,
    val city_500: String,
    val organisation_name_200: String,
    val phone_500: String,
    val pin_500: String,
    val state_500: String,
    val visitor_id_500: String,
    val visitor_name_500: String
)
