/*
 * Renders a rakat part as its count and kind, appending a non-blank note in parentheses.
 */
package com.solnerix.app.data.ai

import com.solnerix.app.data.salah.RakatPart

private object RakatPartFormatter : (RakatPart) -> CharSequence {
    override fun invoke(it: RakatPart) = "${it.count} ${it.kind}" +
        if (it.note.isBlank()) "" else " (${it.note})"
}
