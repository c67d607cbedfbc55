/*
 * Turns onBack into a suspend block that takes a CoroutineScope and ignores it.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import kotlinx.coroutines.CoroutineScope

private class BackOnResume(
    private val onBack: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = onBack()
}
