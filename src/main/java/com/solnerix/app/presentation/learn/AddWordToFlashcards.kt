/*
 * Returns a handler that ensures the word's card, toasting XP only when completeLesson returns
 * true.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableState

private fun AddWordToFlashcards(vm: LearnViewModel, index: Int, toast: MutableState<String>): () -> Unit = {
    vm.store.ensureCard("W:$index")
    if (vm.completeLesson("word_$index", 10)) toast.value = "+10 XP · added to flashcards"
}
