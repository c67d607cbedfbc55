// Stand-in for Cloud Firestore's FieldPath (Firestore can't be had here): a field named by its
// segments, so a dot inside a name is not read as nesting.
package com.google.firebase.firestore

class FieldPath internal constructor(internal val segments: List<String>) {
    internal val isDocumentId get() = segments == listOf(DOCUMENT_ID)

    override fun equals(other: Any?) = other is FieldPath && other.segments == segments
    override fun hashCode() = segments.hashCode()
    override fun toString() = segments.joinToString(".")

    companion object {
        private const val DOCUMENT_ID = "__name__"

        @JvmStatic fun of(vararg fieldNames: String): FieldPath {
            require(fieldNames.isNotEmpty() && fieldNames.none { it.isEmpty() }) { "Invalid field path" }
            return FieldPath(fieldNames.toList())
        }

        @JvmStatic fun documentId(): FieldPath = FieldPath(listOf(DOCUMENT_ID))

        /** A dotted string such as "analytics.daily" as the path it names. */
        internal fun fromDotted(path: String): FieldPath {
            require(path.isNotEmpty() && path.split('.').none { it.isEmpty() }) { "Invalid field path ($path)" }
            return FieldPath(path.split('.'))
        }
    }
}
