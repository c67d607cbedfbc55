/*
 * Maps each user to a trimmed, lowercased follower-name set sent downstream.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import kotlinx.coroutines.flow.FlowCollector

internal class FollowerUsernamesCollector(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<RegisteredUser?> {
    override suspend fun emit(value: RegisteredUser?) {
        // A null user gives an empty set; blank names collapse to one empty string.
        val asSet = value?.followerUsernames
            ?.map { it.trim().lowercase() }
            ?.toSet()
            .orEmpty()
        collector.emit(asSet)
    }
}
