/*
 * Waits three seconds, then passes every argument unchanged to attachListenNow. The wait is a
 * suspending delay, so if the calling coroutine is cancelled during it, attachListenNow is never
 * called.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun attachGroupListenerAfterDelay(registration: Ref.ObjectRef<ListenerRegistration?>, store: GroupChatStore, groupId: String, producer: ProducerScope<GroupChat?>, callbackFlow: ProducerScope<GroupChat?>, me: String) {
    delay(3000L)
    attachListenerNow(registration = registration, store = store, groupId = groupId, producer = producer, callbackFlow = callbackFlow, me = me)
}
