/*
 * Holds one battle round's questions, time budget and optional passage, and works out its display
 * title and emoji by falling back to the round type's defaults when no label or icon is given.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.presentation.games.iqarena.Passage
import com.solnerix.app.presentation.games.quranquest.Difficulty

/** One round in a battle — its questions plus a [seconds] budget. */
data class BRound(
    val index: Int,
    val type: RoundType,
    val mystery: Boolean,
    val difficulty: Difficulty,
    val items: List<BItem>,
    val seconds: Int,
    val label: String? = null,
    val icon: String? = null,
    val passage: Passage? = null,
) {
    val title get() = label ?: type.title
    val emoji get() = icon ?: type.emoji
    /**
     * Only a lightning round counts as the final round, whatever its index.
     */
    val isFinal get() = type == RoundType.LIGHTNING
}
