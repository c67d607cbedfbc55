/*
 * Romanizes with an "un" ending, so ب, whose sound is "b", gives "bun".
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat6 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = p1.sound + "un"
}
