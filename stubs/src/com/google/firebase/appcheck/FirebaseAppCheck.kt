/*
 * Stand-in for Firebase App Check (com.google.firebase.appcheck), an attestation service that is not
 * served here. It only keeps the provider factory that the app installs.
 */
package com.google.firebase.appcheck

import com.google.firebase.Firebase
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    private var providerFactory: PlayIntegrityAppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: PlayIntegrityAppCheckProviderFactory) {
        providerFactory = factory
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance() = instance
    }
}

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
