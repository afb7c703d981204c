package com.pelrino.guestofficerapp.utilities

/**
 * Keys shared by the screens. Every screen reads and writes the session in this one preferences file.
 */
object Constants {
    const val SHARED_PREF_FILE_NAME = "guest_officer_app"
}
