/*
 * Converts each user emission into a sorted, distinct list of trimmed, lowercased followed names.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import kotlinx.coroutines.flow.FlowCollector

internal class FollowingUsernamesCollector(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<RegisteredUser?> {
    override suspend fun emit(value: RegisteredUser?) {
        // Example: [" Bob", "bob", "", "Al"] becomes ["al", "bob"]; a null user gives an empty
        // list.
        val normalized = (value?.followingUsernames.orEmpty())
            .map { username -> username.trim().lowercase() }
            .filter { username -> username.isNotEmpty() }
            .distinct()
            .sorted()
        collector.emit(normalized)
    }
}
