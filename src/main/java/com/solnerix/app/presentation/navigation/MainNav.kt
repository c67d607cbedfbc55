package com.solnerix.app.presentation.navigation

import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.ai.AiLaunch
import com.solnerix.app.presentation.ai.AiRoutes
import com.solnerix.app.util.AppNavigator

/** Opens app-wide destinations from anywhere, on the outer navigation stack. */
object MainNav {
    /** Starts a new AI tutor chat asking [prompt] ([context] names the screen it comes from). */
    fun openAiTutor(context: String, prompt: String) {
        AiLaunch.mode = AiMode.TUTOR
        AiLaunch.prompt = prompt
        AppNavigator.controller?.navigate(AiRoutes.CHAT_NEW)
    }
}
