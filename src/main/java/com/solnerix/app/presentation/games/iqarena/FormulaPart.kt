/*
 * Formats a symbol-to-atoms entry as symbol×size, for example O×3 for three atoms.
 */
package com.solnerix.app.presentation.games.iqarena

private object FormulaPart : (Map.Entry<String, List<Atom>>) -> CharSequence {
    override fun invoke(p1: Map.Entry<String, List<Atom>>): CharSequence {
        return "${p1.key}×${p1.value.size}"
    }
}
