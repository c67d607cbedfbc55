/*
 * Turns a per-hit content-type function into an index-based one by looking up the hit at the index
 * first.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.library.AyahSearchHit

class AiQuranItemsTypeA(
    private val contentType: (Any?) -> Any?,
    private val items: List<AyahSearchHit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
