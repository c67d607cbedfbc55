/*
 * Switches the AI launch to tutor mode with a prompt listing scores for categories played at least
 * once, then navigates to a new chat.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.ai.AiLaunch

class TutorLaunchAction(private val store: IqStore) : () -> Unit {
    override fun invoke() {
        AiLaunch.mode = AiMode.TUTOR
        AiLaunch.prompt = "Be my learning mentor. My game scores (0-100): " +
            Cat.entries.filter { store.plays(it) > 0 }
                .joinToString(", ") { "${it.label} ${store.score(it)}" }
                .ifBlank { "none yet" } +
            ". Suggest a short, encouraging 15-minute plan for today. These are game scores, not an IQ."
        go("ai_chat/new")
    }
}
