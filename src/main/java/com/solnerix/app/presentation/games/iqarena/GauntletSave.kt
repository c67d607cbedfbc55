/*
 * Suspends while the store's saveGauntlet records the given total.
 */
package com.solnerix.app.presentation.games.iqarena

import kotlinx.coroutines.CoroutineScope

/** Saves the gauntlet total. */
internal class GauntletSave(private val vm: IqViewModel, private val total: Int) {
    suspend operator fun invoke(scope: CoroutineScope) { vm.store.saveGauntlet(total) }
}
