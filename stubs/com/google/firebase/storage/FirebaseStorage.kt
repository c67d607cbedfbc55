// Stand-in for Firebase Cloud Storage (a server that can't be had here): the code takes the
// instance and calls nothing on it.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    companion object {
        private val single by lazy { FirebaseStorage() }

        @JvmStatic fun getInstance(): FirebaseStorage = single
    }
}
