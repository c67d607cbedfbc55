/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.solnerix.app.presentation.games.quranquest.battle

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
