/*
 * Formats a symbol-to-count entry as count×symbol, for example 2×H.
 */
package com.solnerix.app.presentation.games.iqarena

private object CountWithSymbol : (Map.Entry<String, Int>) -> CharSequence {
    override fun invoke(p1: Map.Entry<String, Int>): CharSequence {
        return "${p1.value}×${p1.key}"
    }
}
