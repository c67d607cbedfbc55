/*
 * Labels an entry fee, showing FREE for zero and a coin-prefixed amount otherwise.
 */
package com.solnerix.app.presentation.games.livequiz

internal object EntryFeeLabel : (Int) -> String {

    override fun invoke(it: Int) = if (it == 0) "FREE" else "🪙$it"
}
