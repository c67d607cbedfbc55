package com.solnerix.app.presentation.chat.screen

/** Maps a lazy list index to the [key] of the element at that index in [items]. */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(i: Int): Any? = key(items[i]) }
