/*
 * Builds a handler that passes the speaker and syllable to say.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.presentation.salah.component.Speaker

internal fun saySyllableAction(voice: Speaker, syllable: String): () -> Unit {
    return { say(voice, syllable) }
}
