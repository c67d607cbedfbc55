/*
 * Romanizes a doubled letter between two a's, so ب, whose sound is "b", gives "abba".
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat10 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = "a" + p1.sound + p1.sound + "a"
}
