package com.solnerix.app.data.learn

/**
 * Returns the letter's fatha property as is, adding nothing to it.
 */
internal object BasicHarakat1 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<ArabicLetter, String> {
    override operator fun invoke(l: ArabicLetter) = l.fatha
}
