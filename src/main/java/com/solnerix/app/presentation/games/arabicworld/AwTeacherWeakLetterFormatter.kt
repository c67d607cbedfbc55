/*
 * Formats a letter and percentage pair as character, name and parenthesised percent, the same
 * entry format that AwTeacherPlanAction builds inline.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

internal object AwTeacherWeakLetterFormatter : (Pair<ArabicLetter, Int>) -> CharSequence {
    override fun invoke(it: Pair<ArabicLetter, Int>): CharSequence {
        // A pair whose second value is 40 ends with " (40%)".
        return "${it.first.char} ${it.first.name} (${it.second}%)"
    }
}
