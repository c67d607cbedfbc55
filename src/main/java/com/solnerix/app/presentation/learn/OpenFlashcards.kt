/*
 * Returns a handler that passes the flashcards route to go.
 */
package com.solnerix.app.presentation.learn

private fun OpenFlashcards(): () -> Unit = { go("learn_flashcards") }
