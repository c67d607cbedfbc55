/*
 * Handler sending the letter-index route to go; a null letter skips navigation.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicLetter

private fun OpenLetter(letter: ArabicLetter?): () -> Unit = { letter?.let { go("learn_letter/${it.index}") } }
