package com.solnerix.app.presentation.learn

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Replaces the built word with the given letters. */
private class JoiningScreenSetLetters(private val built: SnapshotStateList<String>, private val letters: List<String>) : () -> Unit {
    /**
     * Clearing first leaves exactly `letters`, in order; an empty list empties the word.
     */
    override fun invoke() {
        built.clear(); built.addAll(letters)
    }
}
