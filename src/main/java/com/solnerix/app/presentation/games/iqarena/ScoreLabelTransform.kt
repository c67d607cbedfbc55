/*
 * Builds the category label, a space, then its current store score.
 */
package com.solnerix.app.presentation.games.iqarena

class ScoreLabelTransform(private val store: IqStore) : (Cat) -> CharSequence {
    override fun invoke(it: Cat): CharSequence = "${it.label} ${store.score(it)}"
}
