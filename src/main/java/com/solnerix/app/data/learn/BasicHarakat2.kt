/*
 * Romanizes a fatha reading as the sound plus "a", so ب, whose sound is "b", gives "ba".
 */
package com.solnerix.app.data.learn

internal object BasicHarakat2 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<ArabicLetter, String> {
    override operator fun invoke(l: ArabicLetter) = l.sound + "a"
}
