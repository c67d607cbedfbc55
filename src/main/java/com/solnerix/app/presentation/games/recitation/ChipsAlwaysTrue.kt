/*
 * Predicate over an index that answers true for every index.
 */
package com.solnerix.app.presentation.games.recitation

@Suppress("ObjectPropertyNaming")
internal object ChipsAlwaysTrue : (Int) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") index: Int): Boolean = true
}
