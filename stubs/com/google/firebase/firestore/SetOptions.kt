// Stand-in for Cloud Firestore's SetOptions (Firestore can't be had here): merge every field
// given, or only the named ones.
package com.google.firebase.firestore

class SetOptions private constructor(internal val fields: List<FieldPath>?) {
    companion object {
        @JvmStatic fun merge(): SetOptions = SetOptions(null)
        @JvmStatic fun mergeFields(vararg fields: String): SetOptions = mergeFields(fields.toList())
        @JvmStatic fun mergeFields(fields: List<String>): SetOptions = SetOptions(fields.map { FieldPath.fromDotted(it) })
    }
}
