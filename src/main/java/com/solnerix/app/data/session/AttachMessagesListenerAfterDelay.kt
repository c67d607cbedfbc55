/*
 * Suspends for three seconds and then calls attachMessageListenerNow with every argument as
 * received, including the message limit. If the coroutine is cancelled while waiting, delay throws
 * and the listener is never attached.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun attachMessagesListenerAfterDelay(registration: Ref.ObjectRef<ListenerRegistration?>, store: GroupChatStore, groupId: String, limit: Int, producer: ProducerScope<MessageBatch>, callbackFlow: ProducerScope<MessageBatch>, me: String) {
    delay(3000L)
    attachMessageListenerNow(registration = registration, store = store, groupId = groupId, limit = limit, producer = producer, callbackFlow = callbackFlow, me = me)
}
