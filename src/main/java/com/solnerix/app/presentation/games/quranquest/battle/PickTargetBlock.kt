/*
 * Binds a fixed index so invoking it calls engine.pick with that index.
 */
package com.solnerix.app.presentation.games.quranquest.battle

internal class PickTargetBlock(
    private val engine: BattleEngine,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = engine.pick(index)
}
