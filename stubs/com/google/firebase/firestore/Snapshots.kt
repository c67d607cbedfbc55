// Stand-ins for Cloud Firestore's snapshots (Firestore can't be had here): what a read or a
// listener of the in-process LocalStore hands back.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** Every answer comes from the one store, so none is from a cache or waits on a write. */
class SnapshotMetadata internal constructor() {
    val isFromCache: Boolean get() = false
    fun hasPendingWrites(): Boolean = false
}

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?,
) {
    val id: String get() = reference.id
    val metadata = SnapshotMetadata()

    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>? get() = fields as Map<String, Any>?

    fun exists(): Boolean = fields != null

    operator fun get(field: String): Any? = LocalStore.valueAt(fields, FieldPath.fromDotted(field).segments)

    fun getString(field: String): String? = typed(field)
    fun getBoolean(field: String): Boolean? = typed(field)
    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()
    fun getDouble(field: String): Double? = typed<Number>(field)?.toDouble()
    fun getTimestamp(field: String): Timestamp? = typed(field)

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { LocalStore.decode(it, valueType) }

    private inline fun <reified T> typed(field: String): T? {
        val v = get(field) ?: return null
        return v as? T ?: throw RuntimeException("Field '$field' is not a ${T::class.java.name}")
    }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields
    override fun hashCode() = reference.hashCode()
}

/** A document that a query found; it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any> get() = super.data!!
}

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

class QuerySnapshot internal constructor(
    val documents: List<QueryDocumentSnapshot>,
    val documentChanges: List<DocumentChange>,
) {
    val metadata = SnapshotMetadata()
    val isEmpty: Boolean get() = documents.isEmpty()
    fun size(): Int = documents.size
}

class AggregateQuerySnapshot internal constructor(val count: Long)
