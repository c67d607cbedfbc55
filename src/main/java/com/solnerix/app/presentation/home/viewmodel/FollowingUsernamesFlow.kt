/*
 * Exposes a user flow as normalised following-name lists, wrapping each collector; source runs
 * only while collected.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FollowingUsernamesFlow(private val source: Flow<RegisteredUser?>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) = source.collect(FollowingUsernamesCollector(collector))
}
