/* Stand-in for App Check's Play Integrity provider factory (see FirebaseAppCheck): a plain token. */
package com.google.firebase.appcheck.playintegrity

class PlayIntegrityAppCheckProviderFactory private constructor() {
    companion object {
        private val instance = PlayIntegrityAppCheckProviderFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
