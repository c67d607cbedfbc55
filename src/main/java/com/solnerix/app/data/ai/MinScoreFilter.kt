/*
 * Keeps scored item pairs whose score is at least five.
 */
package com.solnerix.app.data.ai

import kotlin.Pair

private object MinScoreFilter : (Pair<KnowledgeItem, Int>) -> Boolean {
    override fun invoke(it: Pair<KnowledgeItem, Int>): Boolean = it.second >= 5
}
