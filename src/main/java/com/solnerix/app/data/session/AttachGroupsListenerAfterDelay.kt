/*
 * Suspends for three seconds, then hands the registration holder, store, username and both
 * producer scopes unchanged to attachListenersNow. A cancellation during the delay skips that
 * call.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun attachGroupsListenerAfterDelay(registration: Ref.ObjectRef<ListenerRegistration?>, store: GroupChatStore, me: String, producer: ProducerScope<List<GroupChat>>, callbackFlow: ProducerScope<List<GroupChat>>) {
    delay(3000L)
    attachListenersNow(registration = registration, store = store, me = me, producer = producer, callbackFlow = callbackFlow)
}
