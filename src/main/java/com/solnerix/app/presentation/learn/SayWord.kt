/*
 * Returns a handler that makes the Speaker say the word's Arabic text.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.presentation.salah.component.Speaker

private fun SayWord(voice: Speaker, word: ArabicCurriculum.Word): () -> Unit = { voice.say(word.arabic) }
