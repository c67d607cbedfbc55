/*
 * Builds a lazy-list key for an index by applying the key function to that index and its surah
 * item.
 */
package com.solnerix.app.presentation.games.quranmemory

private class SurahItemKey(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
