/*
 * Selects curriculum words spelled with two to five letters, re-filtering on every read.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicCurriculum

object BuilderWords {
    val all: List<ArabicCurriculum.Word> get() = ArabicCurriculum.words.filter { it.letters.size in 2..5 }
}
