package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Listen to conversations for a specific user. Returns a Flow that emits lists of ConversationSummary.
 * Retries on error after 3 seconds.
 */
fun ConversationStore.listenToConversationsForUser(myUsername: String): Flow<List<ConversationSummary>> = callbackFlow {
    // A blank name emits a single empty list and attaches no listener, then waits for the
    // collector to close.
    val me = myUsername.takeIf { it.isNotBlank() }?.let(::normalize) ?: run {
        trySend(emptyList())
        awaitClose { }
        return@callbackFlow
    }
    var registration: ListenerRegistration? = null
    var buildJob: Job? = null

    fun attach() {
        registration = conversationsCollection
            .whereArrayContains("participants", me)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // Drop the failed listener first so that only one stays registered after the
                    // retry.
                    registration?.remove()
                    // The retry runs in the flow's scope, so closing the flow cancels a pending
                    // re-attach.
                    launch {
                        delay(3_000)
                        attach()
                    }
                    return@addSnapshotListener
                }
                if (snapshot == null) return@addSnapshotListener
                
                // Ignore empty cached snapshots
                if (snapshot.metadata.isFromCache && snapshot.isEmpty) {
                    return@addSnapshotListener
                }
                
                // Summaries are built in a coroutine; trySend drops the list if the channel is
                // closed or full. A newer snapshot cancels the build of the older one.
                buildJob?.cancel()
                buildJob = launch {
                    val conversations = buildSummaries(me, snapshot.documents)
                    if (isActive) trySend(conversations)
                }
            }
    }

    attach()

    awaitClose {
        registration?.remove()
    }
}
