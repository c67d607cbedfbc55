/*
 * Suspending action that passes "mixes" to the view model store's bump, so it must be invoked from
 * a coroutine.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class AwDailyMixAction(private val vm: AwViewModel) {
    suspend fun invoke() {
        vm.store.bump("mixes")
    }
}
