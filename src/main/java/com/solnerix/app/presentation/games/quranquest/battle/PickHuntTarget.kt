/*
 * Callback bound to a fixed index that calls engine.pick with it.
 */
package com.solnerix.app.presentation.games.quranquest.battle

internal class PickHuntTarget(
    private val engine: BattleEngine,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = engine.pick(index)
}
