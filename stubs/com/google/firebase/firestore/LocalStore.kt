// Stand-in for the Cloud Firestore server and its client cache (Firestore can't be had here):
// one in-process database for the whole app. Writes are applied at once, listeners are told of
// every change on the main thread (or the executor they were given). Nothing is kept on disk.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

internal object LocalStore {
    private val lock = Any()

    // collection path -> (document id -> fields), documents in id order
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val watches = CopyOnWriteArrayList<Watch>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    val mainThread = Executor { mainHandler.post(it) }

    fun read(path: String): Map<String, Any?>? = synchronized(lock) {
        collections[path.substringBeforeLast('/')]?.get(path.substringAfterLast('/'))
    }

    fun list(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        collections[collectionPath]?.map { it.key to it.value }.orEmpty()
    }

    /** Runs [block] alone against the store: a transaction's reads and its commit. */
    fun <T> exclusive(block: () -> T): T = synchronized(lock) { block() }

    // ---- writes ----

    sealed class Op(val path: String)
    class SetOp(path: String, val data: Map<String, Any?>, val mask: List<FieldPath>?) : Op(path)
    class UpdateOp(path: String, val fields: List<Pair<FieldPath, Any?>>) : Op(path)
    class DeleteOp(path: String) : Op(path)

    fun setOp(path: String, data: Any, options: SetOptions?): SetOp {
        val map = encode(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map or a custom object")
        val mask = when {
            options == null -> { requireNoDelete(map); null }
            options.fields == null -> leafPaths(map, emptyList())
            else -> options.fields.onEach {
                require(contains(map, it.segments)) { "Field '$it' is specified in your field mask but missing from your input data." }
            }
        }
        return SetOp(path, map, mask)
    }

    fun updateOp(path: String, fields: List<Pair<FieldPath, Any?>>): UpdateOp =
        UpdateOp(path, fields.map { (p, v) -> p to encode(v) })

    /** Applies [ops] all or none; fails with NOT_FOUND when an update meets no document. */
    fun commit(ops: List<Op>) = synchronized(lock) {
        val staged = LinkedHashMap<String, Map<String, Any?>?>()
        for (op in ops) {
            val old = if (staged.containsKey(op.path)) staged[op.path] else read(op.path)
            staged[op.path] = when (op) {
                is DeleteOp -> null
                is SetOp -> if (op.mask == null) resolveAll(op.data) else
                    op.mask.fold(old ?: emptyMap()) { doc, p -> write(doc, p.segments, valueAt(op.data, p.segments)) }
                is UpdateOp -> op.fields.fold(old ?: throw FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: ${op.path}", FirebaseFirestoreException.Code.NOT_FOUND
                )) { doc, (p, v) -> write(doc, p.segments, v) }
            }
        }
        for ((path, data) in staged) {
            val parent = path.substringBeforeLast('/')
            if (data == null) collections[parent]?.remove(path.substringAfterLast('/'))
            else collections.getOrPut(parent) { TreeMap() }[path.substringAfterLast('/')] = data
        }
        watches.forEach { it.poll() }
    }

    private fun requireNoDelete(map: Map<String, Any?>) {
        for (v in map.values) {
            require(v !== FieldValue.DELETE) { "FieldValue.delete() can only be used with update() and set() with SetOptions.merge()" }
            if (v is Map<*, *>) @Suppress("UNCHECKED_CAST") requireNoDelete(v as Map<String, Any?>)
        }
    }

    // A non-empty nested map is merged field by field; anything else is one field.
    private fun leafPaths(map: Map<String, Any?>, prefix: List<String>): List<FieldPath> = map.flatMap { (k, v) ->
        @Suppress("UNCHECKED_CAST")
        if (v is Map<*, *> && v.isNotEmpty()) leafPaths(v as Map<String, Any?>, prefix + k)
        else listOf(FieldPath(prefix + k))
    }

    fun contains(map: Map<String, Any?>, segs: List<String>): Boolean {
        var cur: Any? = map
        for (s in segs) {
            if (cur !is Map<*, *> || !cur.containsKey(s)) return false
            cur = cur[s]
        }
        return true
    }

    fun valueAt(map: Map<String, Any?>?, segs: List<String>): Any? {
        var cur: Any? = map
        for (s in segs) cur = (cur as? Map<*, *>)?.get(s) ?: return null
        return cur
    }

    // A copy of [doc] with the field at [segs] set to [value] (transforms applied to the old
    // value there), or removed for FieldValue.delete(). Stored maps are never changed in place.
    private fun write(doc: Map<String, Any?>, segs: List<String>, value: Any?): Map<String, Any?> {
        val out = LinkedHashMap(doc)
        val key = segs.first()
        if (segs.size == 1) {
            if (value === FieldValue.DELETE) out.remove(key) else out[key] = resolve(value, doc[key])
        } else {
            @Suppress("UNCHECKED_CAST")
            val child = doc[key] as? Map<String, Any?> ?: emptyMap()
            if (value === FieldValue.DELETE && doc[key] !is Map<*, *>) return doc
            out[key] = write(child, segs.drop(1), value)
        }
        return out
    }

    private fun resolveAll(map: Map<String, Any?>): Map<String, Any?> =
        map.mapValuesTo(LinkedHashMap()) { resolve(it.value, null) }

    private fun resolve(value: Any?, old: Any?): Any? = when (value) {
        is FieldValue -> value.applyTo(old)
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) ->
            k as String to resolve(v, (old as? Map<*, *>)?.get(k))
        }
        else -> value
    }

    // ---- values ----

    /** The stored form of a value: whole numbers as Long, decimals as Double, objects as maps. */
    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Long, is Double, is Timestamp, is FieldValue, is DocumentReference -> value
        is Int -> value.toLong()
        is Short -> value.toLong()
        is Byte -> value.toLong()
        is Float -> value.toDouble()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) ->
            require(k is String) { "Maps with non-string keys are not supported" }
            k to encode(v)
        }
        is Collection<*> -> value.map { encode(it) }
        is Array<*>, is Number, is Char -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
        else -> fieldsOf(value.javaClass).associateTo(LinkedHashMap<String, Any?>()) { it.name to encode(it.get(value)) }
    }

    private fun fieldsOf(cls: Class<*>): List<Field> =
        generateSequence(cls) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }
            .toList()

    /** A [cls] made by its no-argument constructor with the fields that [data] names set. */
    fun <T> decode(data: Map<String, Any?>, cls: Class<T>): T {
        val obj = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // Only class fields are visited, so a document field with no class field of that name is
        // dropped with no warning, unlike Firestore's mapper, which logs one.
        for (f in fieldsOf(cls)) {
            if (!data.containsKey(f.name)) continue
            val v = data[f.name] ?: if (f.type.isPrimitive) continue else null
            f.set(obj, convert(v, f.type, f.name))
        }
        return obj
    }

    private fun convert(v: Any?, type: Class<*>, name: String): Any? {
        if (v == null) return null
        val boxed = type.kotlin.javaObjectType
        return when {
            // A List field gets the stored list as it is, its elements still Longs, Doubles and
            // maps, unlike Firestore, which converts them to the list's element type.
            boxed.isInstance(v) -> v
            // A Long or Double outside the Int range is narrowed without error here, where
            // Firestore's mapper fails with an out-of-range error.
            v is Number && boxed == Int::class.javaObjectType -> v.toInt()
            v is Number && boxed == Long::class.javaObjectType -> v.toLong()
            v is Number && boxed == Double::class.javaObjectType -> v.toDouble()
            v is Number && boxed == Float::class.javaObjectType -> v.toFloat()
            v is Timestamp && type == Date::class.java -> v.toDate()
            @Suppress("UNCHECKED_CAST")
            v is Map<*, *> && !type.isInterface -> decode(v as Map<String, Any?>, type)
            else -> throw RuntimeException("Could not deserialize object. Failed to convert a value of type ${v.javaClass.name} to ${type.name} (found in field '$name')")
        }
    }

    // Firestore's order of values: null, booleans, numbers, timestamps, strings, references,
    // arrays, maps; values of one kind by their content.
    private fun rank(v: Any?): Int = when (v) {
        // Any type not listed gets 10 and sorts after maps, where Firestore gives bytes and geo
        // points their own places before arrays.
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 6
        is List<*> -> 8
        is Map<*, *> -> 9
        else -> 10
    }

    fun sameKind(a: Any?, b: Any?) = rank(a) == rank(b)

    fun compare(a: Any?, b: Any?): Int {
        val ra = rank(a)
        val rb = rank(b)
        if (ra != rb) return ra.compareTo(rb)
        // Strings compare here by UTF-16 code units, while Firestore orders them by UTF-8 bytes,
        // so characters above U+FFFF can sort differently against those from U+E000 to U+FFFF.
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
            is List<*> -> {
                val l = b as List<*>
                (0 until minOf(a.size, l.size)).firstNotNullOfOrNull { i -> compare(a[i], l[i]).takeIf { it != 0 } }
                    ?: a.size.compareTo(l.size)
            }
            is Map<*, *> -> compare(
                a.entries.sortedBy { it.key as String }.flatMap { listOf(it.key, it.value) },
                (b as Map<*, *>).entries.sortedBy { it.key as String }.flatMap { listOf(it.key, it.value) },
            )
            else -> 0
        }
    }

    fun same(a: Any?, b: Any?) = sameKind(a, b) && compare(a, b) == 0

    // ---- listeners ----

    /** One snapshot listener: [poll] looks at the store after each change and tells its listener. */
    abstract class Watch(private val executor: Executor) : ListenerRegistration {
        @Volatile private var active = true

        abstract fun poll()

        protected fun deliver(block: () -> Unit) = executor.execute { if (active) block() }

        override fun remove() {
            active = false
            watches.remove(this)
        }
    }

    fun watch(w: Watch): ListenerRegistration = synchronized(lock) {
        watches.add(w)
        w.poll()
        w
    }
}
