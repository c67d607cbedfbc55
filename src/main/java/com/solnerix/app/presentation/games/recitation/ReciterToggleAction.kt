/*
 * Click handler built from a snapshot of on: it stops the reciter if on is true, otherwise plays
 * first under the id ref_<key> with globalOf(first).
 */
package com.solnerix.app.presentation.games.recitation

import com.solnerix.app.data.library.Ayah
import com.solnerix.app.presentation.games.quranmemory.Reciter

internal class ReciterToggleAction(
    private val on: Boolean,
    private val reciter: Reciter,
    private val first: Ayah,
    private val globalOf: (Ayah) -> Int,
) : () -> Unit {
    override fun invoke() {
        if (on) reciter.stop() else reciter.play("ref_${first.key}", globalOf(first))
    }
}
