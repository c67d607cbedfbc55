/*
 * Turns a per-item key function into an index-based one by reading items[index]; an index outside
 * the list throws.
 */
package com.solnerix.app.presentation.salah.screen

class PrayerItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
