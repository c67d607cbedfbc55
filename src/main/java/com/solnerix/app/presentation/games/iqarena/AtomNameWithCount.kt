/*
 * Formats a symbol-to-count entry as the count followed by the name of the first entry in Atoms
 * whose symbol equals the key.
 */
package com.solnerix.app.presentation.games.iqarena

private object AtomNameWithCount : (Map.Entry<String, Int>) -> CharSequence {
    override fun invoke(p1: Map.Entry<String, Int>): CharSequence {
        val value: Int = p1.value
        return "$value ${Atoms.first { it.symbol == p1.key }.name}"
    }
}
