/*
 * Romanizes a closed syllable by putting "a" before the sound, so "b" gives "ab".
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat8 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String = "a" + p1.sound
}
