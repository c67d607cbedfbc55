/*
 * Adapts an atom iterable into a Kotlin Grouping keyed by symbol, so eachCount or aggregate can
 * tally atoms per symbol.
 */
package com.solnerix.app.presentation.games.iqarena

private class AtomGrouping(
    private val source: Iterable<Atom>
) : Grouping<Atom, String> {

    override fun sourceIterator(): Iterator<Atom> {
        return source.iterator()
    }

    override fun keyOf(element: Atom): String = element.symbol
}
