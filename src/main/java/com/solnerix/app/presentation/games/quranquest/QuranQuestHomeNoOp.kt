/*
 * Private singleton zero-argument callback with an empty invoke, so calling it has no effect.
 */
package com.solnerix.app.presentation.games.quranquest

private object QuranQuestHomeNoOp : () -> Unit {
    override fun invoke() {
    }
}
