// Stand-ins for Cloud Firestore's CollectionReference and DocumentReference (Firestore can't be
// had here): paths into the in-process LocalStore; every call answers with a finished Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.concurrent.Executor

private val random = SecureRandom()
private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

/** A path of non-empty segments, an odd count for a collection and an even one for a document. */
internal fun checkPath(path: String, document: Boolean): String {
    val segments = path.split('/')
    require(segments.none { it.isEmpty() } && (segments.size % 2 == 0) == document) {
        "Invalid ${if (document) "document" else "collection"} reference: '$path'"
    }
    return path
}

/** Runs [ops] as one commit: a Task that is done, or failed with the commit's error. */
internal fun commitTask(ops: List<LocalStore.Op>): Task<Void> = try {
    LocalStore.commit(ops)
    Tasks.forResult(null)
} catch (e: FirebaseFirestoreException) {
    Tasks.forException(e)
}

/** update()'s field-and-value arguments as field paths and values. */
internal fun updatePairs(field: Any, value: Any?, more: Array<out Any?>): List<Pair<FieldPath, Any?>> {
    require(more.size % 2 == 0) { "Missing value in call to update(): fields and values come in pairs" }
    return (listOf(field, value) + more).chunked(2).map { (f, v) ->
        when (f) {
            is FieldPath -> f
            is String -> FieldPath.fromDotted(f)
            else -> throw IllegalArgumentException("Field names must be a String or FieldPath")
        } to v
    }
}

internal fun updatePairs(data: Map<String, Any?>) = data.map { (k, v) -> FieldPath.fromDotted(k) to v }

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, checkPath(path, document = false)) {
    /** A new document with an id made here, before anything is written. */
    fun document(): DocumentReference = document((1..20).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString(""))

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$collectionPath/$documentPath")

    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val op = LocalStore.setOp(ref.path, data, null)
        return try {
            LocalStore.commit(listOf(op))
            Tasks.forResult(ref)
        } catch (e: FirebaseFirestoreException) {
            Tasks.forException(e)
        }
    }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, path: String) {
    internal val path: String = checkPath(path, document = true)
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    /**
     * The source argument is ignored and every read comes from LocalStore, whereas Firestore reads
     * only its local cache for Source.CACHE and only the server for Source.SERVER.
     */
    fun get(source: Source): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, LocalStore.read(path)))

    fun set(data: Any): Task<Void> = commitTask(listOf(LocalStore.setOp(path, data, null)))

    fun set(data: Any, options: SetOptions): Task<Void> = commitTask(listOf(LocalStore.setOp(path, data, options)))

    fun update(data: Map<String, Any?>): Task<Void> = commitTask(listOf(LocalStore.updateOp(path, updatePairs(data))))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        commitTask(listOf(LocalStore.updateOp(path, updatePairs(field, value, moreFieldsAndValues))))

    fun update(fieldPath: FieldPath, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        commitTask(listOf(LocalStore.updateOp(path, updatePairs(fieldPath, value, moreFieldsAndValues))))

    fun delete(): Task<Void> = commitTask(listOf(LocalStore.DeleteOp(path)))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(LocalStore.mainThread, MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(executor: Executor, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(LocalStore.mainThread, metadataChanges, listener)

    /**
     * metadataChanges is ignored, so INCLUDE gives no extra events here, whereas Firestore also
     * calls the listener on metadata-only changes, such as a pending write being confirmed.
     */
    fun addSnapshotListener(
        executor: Executor,
        metadataChanges: MetadataChanges,
        listener: EventListener<DocumentSnapshot>,
    ): ListenerRegistration = LocalStore.watch(object : LocalStore.Watch(executor) {
        private var first = true
        private var last: Map<String, Any?>? = null

        override fun poll() {
            val now = LocalStore.read(path)
            if (!first && now == last) return
            first = false
            last = now
            val snapshot = DocumentSnapshot(this@DocumentReference, now)
            deliver { listener.onEvent(snapshot, null) }
        }
    })

    /**
     * Equality compares the path alone, whereas Firestore's DocumentReference also requires the
     * same FirebaseFirestore instance.
     */
    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
}
