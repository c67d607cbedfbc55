// Stand-in for Cloud Firestore's Query (Firestore can't be had here): filters, order and limits
// run against the in-process LocalStore with Firestore's rules for missing fields and for
// comparing values of different kinds.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Filter> = emptyList(),
    private val orders: List<Pair<FieldPath, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val limitToLast: Boolean = false,
) {
    enum class Direction { ASCENDING, DESCENDING }

    /**
     * Only these operators exist here; Firestore also has less-than, greater-than-or-equal,
     * less-than-or-equal and not-in filters.
     */
    internal enum class Op { EQUAL, NOT_EQUAL, IN, ARRAY_CONTAINS, ARRAY_CONTAINS_ANY, GREATER_THAN }

    internal class Filter(val field: FieldPath, val op: Op, val value: Any?) {
        val inequality get() = op == Op.NOT_EQUAL || op == Op.GREATER_THAN

        fun matches(id: String, data: Map<String, Any?>): Boolean {
            val present = field.isDocumentId || LocalStore.contains(data, field.segments)
            val v = if (field.isDocumentId) id else LocalStore.valueAt(data, field.segments)
            return when (op) {
                Op.EQUAL -> present && LocalStore.same(v, value)
                Op.NOT_EQUAL -> present && !LocalStore.same(v, value)
                Op.IN -> present && (value as List<*>).any { LocalStore.same(v, it) }
                Op.ARRAY_CONTAINS -> v is List<*> && v.any { LocalStore.same(it, value) }
                Op.ARRAY_CONTAINS_ANY -> v is List<*> && (value as List<*>).any { x -> v.any { LocalStore.same(it, x) } }
                Op.GREATER_THAN -> present && LocalStore.sameKind(v, value) && LocalStore.compare(v, value) > 0
            }
        }
    }

    private fun with(filter: Filter) = Query(firestore, collectionPath, filters + filter, orders, limit, limitToLast)

    private fun filterValue(field: FieldPath, value: Any?): Any? =
        if (field.isDocumentId) (value as? DocumentReference)?.id ?: value else LocalStore.encode(value)

    private fun listValue(kind: String, values: List<Any?>, field: FieldPath): List<Any?> {
        require(values.isNotEmpty()) { "Invalid Query. A non-empty array is required for '$kind' filters." }
        require(values.size <= 30) { "Invalid Query. '$kind' filters support a maximum of 30 elements in the value array." }
        return values.map { filterValue(field, it) }
    }

    fun whereEqualTo(field: String, value: Any?): Query =
        FieldPath.fromDotted(field).let { with(Filter(it, Op.EQUAL, filterValue(it, value))) }

    fun whereNotEqualTo(field: String, value: Any?): Query =
        FieldPath.fromDotted(field).let { with(Filter(it, Op.NOT_EQUAL, filterValue(it, value))) }

    fun whereIn(field: String, values: List<Any?>): Query = whereIn(FieldPath.fromDotted(field), values)

    fun whereIn(fieldPath: FieldPath, values: List<Any?>): Query =
        with(Filter(fieldPath, Op.IN, listValue("in", values, fieldPath)))

    fun whereArrayContains(field: String, value: Any): Query =
        FieldPath.fromDotted(field).let { with(Filter(it, Op.ARRAY_CONTAINS, filterValue(it, value))) }

    fun whereArrayContainsAny(field: String, values: List<Any?>): Query =
        FieldPath.fromDotted(field).let { with(Filter(it, Op.ARRAY_CONTAINS_ANY, listValue("array-contains-any", values, it))) }

    fun whereGreaterThan(field: String, value: Any): Query =
        FieldPath.fromDotted(field).let { with(Filter(it, Op.GREATER_THAN, filterValue(it, value))) }

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, collectionPath, filters, orders + (FieldPath.fromDotted(field) to direction), limit, limitToLast)

    /**
     * A zero limit gives no documents and a negative one fails only when the query runs, whereas
     * Firestore rejects a non-positive limit at this call.
     */
    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, orders, limit, false)

    fun limitToLast(limit: Long): Query = Query(firestore, collectionPath, filters, orders, limit, true)

    fun count(): AggregateQuery = AggregateQuery(this)

    /** The documents the query finds, in its order. */
    internal fun run(): List<QueryDocumentSnapshot> {
        check(!limitToLast || orders.isNotEmpty()) {
            "limitToLast() queries require specifying at least one orderBy() clause"
        }
        // With no orderBy, an inequality filter orders by its field; the document id breaks ties.
        val order = orders.ifEmpty { filters.filter { it.inequality }.take(1).map { it.field to Direction.ASCENDING } }
        val idDirection = order.lastOrNull()?.second ?: Direction.ASCENDING
        val found = LocalStore.list(collectionPath).filter { (id, data) ->
            filters.all { it.matches(id, data) } &&
                order.all { (f, _) -> f.isDocumentId || LocalStore.contains(data, f.segments) }
        }
        val sorted = found.sortedWith { (idA, a), (idB, b) ->
            order.firstNotNullOfOrNull { (f, dir) ->
                val c = if (f.isDocumentId) idA.compareTo(idB)
                else LocalStore.compare(LocalStore.valueAt(a, f.segments), LocalStore.valueAt(b, f.segments))
                (if (dir == Direction.DESCENDING) -c else c).takeIf { it != 0 }
            } ?: (if (idDirection == Direction.DESCENDING) idB.compareTo(idA) else idA.compareTo(idB))
        }
        val limited = when {
            limit == null -> sorted
            limitToLast -> sorted.takeLast(limit.toInt())
            else -> sorted.take(limit.toInt())
        }
        return limited.map { (id, data) -> QueryDocumentSnapshot(DocumentReference(firestore, "$collectionPath/$id"), data) }
    }

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    /**
     * The task is already complete and source is ignored; Firestore completes it later and, with
     * Source.CACHE, reads only the local cache.
     */
    fun get(source: Source): Task<QuerySnapshot> = run().let { Tasks.forResult(QuerySnapshot(it, changes(null, it))) }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(LocalStore.mainThread, MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(executor: Executor, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(LocalStore.mainThread, metadataChanges, listener)

    fun addSnapshotListener(
        executor: Executor,
        metadataChanges: MetadataChanges,
        listener: EventListener<QuerySnapshot>,
    ): ListenerRegistration = LocalStore.watch(object : LocalStore.Watch(executor) {
        private var last: List<QueryDocumentSnapshot>? = null

        override fun poll() {
            val now = run()
            val before = last
            if (before == now) return
            last = now
            val snapshot = QuerySnapshot(now, changes(before, now))
            deliver { listener.onEvent(snapshot, null) }
        }
    })

    private fun changes(before: List<QueryDocumentSnapshot>?, now: List<QueryDocumentSnapshot>): List<DocumentChange> {
        val old = before.orEmpty().associateBy { it.id }
        val ids = now.mapTo(HashSet()) { it.id }
        return before.orEmpty().filter { it.id !in ids }.map { DocumentChange(DocumentChange.Type.REMOVED, it) } +
            now.mapNotNull { doc ->
                when (old[doc.id]) {
                    null -> DocumentChange(DocumentChange.Type.ADDED, doc)
                    doc -> null
                    else -> DocumentChange(DocumentChange.Type.MODIFIED, doc)
                }
            }
    }
}

class AggregateQuery internal constructor(private val query: Query) {
    /**
     * The count is taken from the in-process store at once; Firestore asks the server and
     * completes the task later.
     */
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.run().size.toLong()))
}
