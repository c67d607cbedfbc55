/*
 * Maps a lazy-list index to a stable item key by applying key to that item.
 */
package com.solnerix.app.presentation.settings.screen

internal class ActivityTabKeyOf(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
                override fun invoke(it: Int): Any = key(items[it])
            }
