/*
 * Waits three seconds, then registers the messages listener again through attachMessagesListener,
 * passing on the shared registration holder, both producer scopes, both usernames, the limit and
 * me unchanged.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

private suspend fun ConversationStore.attachMessagesListenerAfterDelay(
    registration: Ref.ObjectRef<ListenerRegistration?>,
    myUsername: String,
    otherUsername: String,
    limit: Int,
    producer: ProducerScope<MessageBatch>,
    callbackFlow: ProducerScope<MessageBatch>,
    me: String,
) {

    // delay is cancellable, so cancelling the calling coroutine during the wait skips the
    // re-attach.
    delay(3000)
    attachMessagesListener(registration, myUsername, otherUsername, limit, producer, callbackFlow, me)
}
