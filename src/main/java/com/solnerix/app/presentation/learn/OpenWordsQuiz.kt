/*
 * Returns a handler passing the words-quiz route to go.
 */
package com.solnerix.app.presentation.learn

private fun OpenWordsQuiz(): () -> Unit = { go("learn_quiz/words") }
