package com.solnerix.app.data.firebase

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

/** Re-emits the latest presence every 5 s, so online-ness is re-evaluated
 *  even when no new snapshot arrives. */
internal suspend fun ProducerScope<PresenceInfo>.presenceTicker(
    latest: Ref.ObjectRef<PresenceInfo>,
) {
    while (true) {
        delay(5_000L)
        // Ends only when cancelled at delay; trySend drops a tick rather than suspending.
        trySend(latest.element)
    }
}
