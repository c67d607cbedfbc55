/*
 * Turns a per-item content-type function into an index-based one by reading items[index]; an index
 * outside the list throws.
 */
package com.solnerix.app.presentation.salah.screen

class PrayerContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
