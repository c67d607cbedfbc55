/*
 * Appends a fixed mark to the letter's char, first replacing a bare alif with إ.
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat3 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String =
        (if (p1.char == "ا") "إ" else p1.char) + "ٍ"
}
