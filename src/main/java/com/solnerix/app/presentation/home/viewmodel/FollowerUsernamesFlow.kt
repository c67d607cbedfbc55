/*
 * Wraps a user flow so each collection receives follower-name sets instead of users.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Normalised+deduped follower set. */
internal class FollowerUsernamesFlow(private val source: Flow<RegisteredUser?>) : Flow<Set<String>> {
    /**
     * Each collect re-collects source; repeated equal sets are passed on.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) = source.collect(FollowerUsernamesCollector(collector))
}
