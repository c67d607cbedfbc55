/*
 * Returns the letter's kasra property as is, adding nothing to it.
 */
package com.solnerix.app.data.learn

internal object BasicHarakat3 : kotlin.jvm.internal.Lambda<String>(1),
    kotlin.jvm.functions.Function1<ArabicLetter, String> {
    override operator fun invoke(l: ArabicLetter) = l.kasra
}
