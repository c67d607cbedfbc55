/*
 * Sits between a username source and its downstream collector and rewrites each list before
 * passing it on, so [" B", "b", " ", "a"] arrives as ["a", "b"]. Because the output is sorted and
 * unique, equal sets compare equal downstream.
 */
package com.solnerix.app.presentation.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector

// Normalizes usernames: trimmed, lowercased, non-empty, unique and sorted.
internal class UsernameListCollector(private val downstream: FlowCollector<List<String>>) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        downstream.emit(value = value.map(transform = {
            it.trim().lowercase()
        }).filter(predicate = {
            it.isNotEmpty()
        }).distinct().sorted())
    }

}
