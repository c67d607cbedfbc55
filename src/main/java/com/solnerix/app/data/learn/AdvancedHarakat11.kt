/*
 * Shows the letter's fatha, kasra and damma forms followed by alif, ya and waw, separated by two
 * spaces.
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat11 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String =
        p1.fatha + "ا" + "  " + p1.kasra + "ي" + "  " + p1.damma + "و"
}
