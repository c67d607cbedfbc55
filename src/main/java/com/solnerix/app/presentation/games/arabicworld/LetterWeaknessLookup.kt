/*
 * Adapts the view model's store into a function returning a letter's weakness score.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

internal class LetterWeaknessLookup(private val vm: AwViewModel) : (ArabicLetter) -> Float {
    override fun invoke(letter: ArabicLetter): Float = vm.store.weakness(letter)
}
