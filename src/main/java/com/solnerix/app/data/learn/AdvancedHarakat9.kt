/*
 * Places the letter's char after a fixed أَ prefix, then adds a mark followed by FATHA.
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat9 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = "أَ" + p1.char + "ّ" +
            FATHA
}
