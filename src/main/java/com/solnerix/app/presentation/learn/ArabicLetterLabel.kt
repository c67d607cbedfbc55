/*
 * Builds a letter's display label from its character, then a space, then its name.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicLetter

private object ArabicLetterLabel : (ArabicLetter) -> CharSequence {
    override fun invoke(it: ArabicLetter) = "${it.char} ${it.name}"
}
