/*
 * Romanizes a kasra reading as the sound plus "i", so ب, whose sound is "b", gives "bi".
 */
package com.solnerix.app.data.learn

internal object BasicHarakat4 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<ArabicLetter, String> {
    override operator fun invoke(l: ArabicLetter) = l.sound + "i"
}
