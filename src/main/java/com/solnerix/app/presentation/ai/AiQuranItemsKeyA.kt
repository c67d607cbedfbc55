/*
 * Turns a per-hit key function into an index-based one by applying it to the hit stored at that
 * index.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.library.AyahSearchHit

class AiQuranItemsKeyA(
    private val key: (Any?) -> Any?,
    private val items: List<AyahSearchHit>,
) : (Int) -> Any? {
    /**
     * An index outside items makes get throw.
     */
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
