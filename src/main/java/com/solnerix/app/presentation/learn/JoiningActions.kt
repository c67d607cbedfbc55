package com.solnerix.app.presentation.learn

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker

/* Handlers of the word builder in [JoiningScreenBody]; `built` holds the tapped letters in order. */

/** Speaks the built letters joined as one word. */
class ListenAction(private val voice: Speaker, private val built: SnapshotStateList<String>) : () -> Unit {
    override fun invoke() = voice.say(built.joinToString(""))
}

/** Removes the last letter. */
class DeleteAction(private val built: SnapshotStateList<String>) : () -> Unit {
    override fun invoke() {
        if (built.isNotEmpty()) built.removeAt(built.lastIndex)
    }
}

/** Empties the word. */
class ClearAction(private val built: SnapshotStateList<String>) : () -> Unit {
    override fun invoke() = built.clear()
}

/** Adds [letter] at the end of the word. */
class LetterAction(private val built: SnapshotStateList<String>, private val letter: ArabicLetter) : () -> Unit {
    override fun invoke() {
        built.add(letter.char)
    }
}
