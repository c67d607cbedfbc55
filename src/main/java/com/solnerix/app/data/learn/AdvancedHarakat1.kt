/*
 * Appends FATHATAN to the letter's base form, then an alif unless the letter itself is alif or
 * hamza.
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat1 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String =
        p1.base + FATHATAN + (if (p1.char == "ا" || p1.char == "ء") "" else "ا")
}
