/*
 * Romanizes with an "an" ending, so ب, whose sound is "b", gives "ban".
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat2 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = p1.sound + "an"
}
