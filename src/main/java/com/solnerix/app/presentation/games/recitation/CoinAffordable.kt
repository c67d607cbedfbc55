/*
 * True when cost c does not exceed vm.repo.coins, read at call time.
 */
package com.solnerix.app.presentation.games.recitation

internal class CoinAffordable(
    private val vm: RecitationHomeViewModel,
) : (Int) -> Boolean {
    override fun invoke(c: Int): Boolean = c <= vm.repo.coins
}
