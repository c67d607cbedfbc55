/*
 * Maps a lazy-list index to a content type by applying contentType to the item at that index.
 */
package com.solnerix.app.presentation.settings.screen

internal class ActivityTabContentType(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
            override fun invoke(it: Int): Any? = contentType(items[it])
        }
