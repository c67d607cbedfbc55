/*
 * Maps a scored knowledge item pair back to just its item.
 */
package com.solnerix.app.data.ai

import kotlin.Pair

private object FirstItemSelector : (Pair<KnowledgeItem, Int>) -> KnowledgeItem {
    override fun invoke(it: Pair<KnowledgeItem, Int>): KnowledgeItem = it.first
}
