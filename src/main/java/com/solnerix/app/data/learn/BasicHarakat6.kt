/*
 * Romanizes a damma reading as the sound plus "u", so ب, whose sound is "b", gives "bu".
 */
package com.solnerix.app.data.learn

internal object BasicHarakat6 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<ArabicLetter, String> {
    override operator fun invoke(l: ArabicLetter) = l.sound + "u"
}
