/*
 * Romanizes three long vowels from the letter's sound, two spaces apart, so "b" gives "bā  bī
 * bū".
 */
package com.solnerix.app.data.learn

internal object AdvancedHarakat12 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<
    ArabicLetter,
    String> {
    override operator fun invoke(p1: ArabicLetter): String =
        p1.sound + "ā" + "  " + p1.sound + "ī" + "  " + p1.sound + "ū"
}
