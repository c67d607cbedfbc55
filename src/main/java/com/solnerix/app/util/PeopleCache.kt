package com.solnerix.app.util

import androidx.compose.runtime.mutableStateMapOf
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Names and photos of accounts by username. [get] answers from memory and, on a miss, reads the
 * account once; the answer is state, so a screen showing it recomposes when it arrives.
 */
object PeopleCache {
    data class Person(val username: String, val name: String, val photo: String?)

    private val people = mutableStateMapOf<String, Person>()
    private val asked = HashSet<String>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun get(username: String): Person? {
        val key = username.trim().lowercase().removePrefix("@")
        people[key]?.let { return it }
        if (key.isNotEmpty() && synchronized(asked) { asked.add(key) }) {
            scope.launch {
                runCatching {
                    val doc = FirebaseFirestore.getInstance().collection("users")
                        .whereEqualTo("username", key).limit(1).get().await().documents.firstOrNull() ?: return@runCatching
                    val name = listOf(doc.getString("firstName"), doc.getString("lastName"))
                        .filterNot { it.isNullOrBlank() }.joinToString(" ").ifBlank { "@$key" }
                    people[key] = Person(key, name, doc.getString("profilePhotoUri"))
                }.onFailure { synchronized(asked) { asked.remove(key) } }
            }
        }
        return null
    }
}
