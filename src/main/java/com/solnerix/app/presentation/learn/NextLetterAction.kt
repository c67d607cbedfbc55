/*
 * Finds the first letter of group, in list order, whose index is not in learned, or else group's
 * first letter, and passes its index to go.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum

internal class NextLetterAction(
    private val group: List<String>,
    private val learned: Set<Int>,
) : () -> Unit {
    override fun invoke() {
        val next = group.mapNotNull { l ->
            ArabicCurriculum.letter(l)
        }.firstOrNull { it.index !in learned }
            ?: ArabicCurriculum.letter(group.first())
        go("learn_letter/${next?.index ?: 0}")
    }
}
