/*
 * Wraps a username-list flow so each collector receives lists normalized by UsernameListCollector;
 * each collection collects the source again.
 */
package com.solnerix.app.presentation.chat.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameListFlow(private val source: Flow<List<String>>) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(collector = UsernameListCollector(downstream = collector))
    }

}
