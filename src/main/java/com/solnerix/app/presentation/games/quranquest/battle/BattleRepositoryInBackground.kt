/*
 * Runs the given suspend block inline in the caller's coroutine and waits for it.
 */
package com.solnerix.app.presentation.games.quranquest.battle

private suspend fun inBackground(block: suspend () -> Unit) = block()
