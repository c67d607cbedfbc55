// Stand-ins for Cloud Firestore's WriteBatch and Transaction (Firestore can't be had here):
// writes gathered and applied to the in-process LocalStore all at once, or not at all.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor() {
    private val ops = mutableListOf<LocalStore.Op>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch =
        apply { ops += LocalStore.setOp(documentRef.path, data, null) }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
        apply { ops += LocalStore.setOp(documentRef.path, data, options) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        apply { ops += LocalStore.updateOp(documentRef.path, updatePairs(data)) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        apply { ops += LocalStore.updateOp(documentRef.path, updatePairs(field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): WriteBatch = apply { ops += LocalStore.DeleteOp(documentRef.path) }

    /**
     * Unlike Firestore's WriteBatch, which throws IllegalStateException on any write or commit
     * after commit(), this batch stays usable, and a second commit applies the same ops again.
     */
    fun commit(): Task<Void> = commitTask(ops.toList())
}

class Transaction internal constructor() {
    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    internal val ops = mutableListOf<LocalStore.Op>()

    fun get(documentRef: DocumentReference): DocumentSnapshot {
        check(ops.isEmpty()) { "Firestore transactions require all reads to be executed before all writes." }
        return DocumentSnapshot(documentRef, LocalStore.read(documentRef.path))
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        apply { ops += LocalStore.setOp(documentRef.path, data, null) }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): Transaction =
        apply { ops += LocalStore.setOp(documentRef.path, data, options) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        apply { ops += LocalStore.updateOp(documentRef.path, updatePairs(data)) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        apply { ops += LocalStore.updateOp(documentRef.path, updatePairs(field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): Transaction = apply { ops += LocalStore.DeleteOp(documentRef.path) }
}
