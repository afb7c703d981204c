/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), a sign-in service that is not
 * served here. No user is ever signed in, and every sign-in call gives a failed Task.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

interface AuthResult

interface FirebaseUser {
    fun sendEmailVerification(): Task<Void>
}

class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? = null

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = unavailable()

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = unavailable()

    private fun unavailable(): Task<AuthResult> =
        Tasks.forException(UnsupportedOperationException("Firebase Authentication is not available"))

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseAuth()
    }
}

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
