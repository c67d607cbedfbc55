package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode

/** Launch context for the AI chat: the mode to open in and an optional prompt. */
object AiLaunch {
    /**
     * Process-wide state that stays set until reassigned, so it carries over to later launches.
     */
    var mode: AiMode = AiMode.GENERAL
    var prompt: String? = null
}
