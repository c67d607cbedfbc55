/*
 * Click callback that passes one fixed piece string to QuestRun.tapPiece.
 */
package com.solnerix.app.presentation.games.quranquest

class PuzzleBoardTapAction(private val run: QuestRun, private val piece: String) : () -> Unit {
    override fun invoke() { run.tapPiece(piece) }
}
