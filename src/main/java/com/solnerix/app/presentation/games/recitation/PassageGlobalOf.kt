/*
 * Wraps PassageLoader.global as an (Ayah) -> Int function for callers that expect lambdas.
 */
package com.solnerix.app.presentation.games.recitation

import com.solnerix.app.data.library.Ayah

internal class PassageGlobalOf(private val loader: PassageLoader) : (Ayah) -> Int {
    override fun invoke(a: Ayah) = loader.global(a)
}
