// Stand-in for Cloud Firestore's entry point (Firestore can't be had here): the one in-process
// database of the app, LocalStore, however it is reached.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun batch(): WriteBatch = WriteBatch()

    /** Runs [updateFunction] with no other write in between, then applies its writes together. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = try {
        Tasks.forResult(LocalStore.exclusive {
            val transaction = Transaction()
            updateFunction.apply(transaction).also { LocalStore.commit(transaction.ops) }
        })
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    companion object {
        private val single by lazy { FirebaseFirestore() }

        @JvmStatic fun getInstance(): FirebaseFirestore = single
    }
}

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()
