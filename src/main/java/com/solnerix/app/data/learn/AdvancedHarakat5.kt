/*
 * Appends a fixed mark to the letter's base form, with no special cases for any letter.
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat5 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = p1.base + "ٌ"
}
