// Stand-in for Cloud Firestore's FieldValue (Firestore can't be had here): the markers that a
// write turns into a value from the field's old value, applied by LocalStore.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

abstract class FieldValue internal constructor() {
    internal abstract fun applyTo(old: Any?): Any?

    private class Increment(val by: Long) : FieldValue() {
        override fun applyTo(old: Any?): Any? = when (old) {
            is Long -> old + by
            is Double -> old + by
            else -> by
        }
    }

    private class ArrayUnion(val items: List<Any?>) : FieldValue() {
        override fun applyTo(old: Any?): Any? {
            val out = (old as? List<*>).orEmpty().toMutableList()
            for (item in items) if (out.none { LocalStore.same(it, item) }) out += item
            return out
        }
    }

    private class ArrayRemove(val items: List<Any?>) : FieldValue() {
        override fun applyTo(old: Any?): Any? =
            (old as? List<*>).orEmpty().filter { o -> items.none { LocalStore.same(o, it) } }
    }

    companion object {
        internal val DELETE: FieldValue = object : FieldValue() {
            override fun applyTo(old: Any?): Any? = throw IllegalStateException("FieldValue.delete() is not a value")
        }
        private val SERVER_TIMESTAMP: FieldValue = object : FieldValue() {
            // Uses this device's clock when the write is applied, where Firestore fills in the
            // server's time.
            override fun applyTo(old: Any?): Any? = Timestamp.now()
        }

        @JvmStatic fun delete(): FieldValue = DELETE
        @JvmStatic fun serverTimestamp(): FieldValue = SERVER_TIMESTAMP
        /**
         * Only the Long form exists here; Firestore also offers increment(double).
         */
        @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
        @JvmStatic fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.map { LocalStore.encode(it) })
        @JvmStatic fun arrayRemove(vararg elements: Any?): FieldValue = ArrayRemove(elements.map { LocalStore.encode(it) })
    }
}
