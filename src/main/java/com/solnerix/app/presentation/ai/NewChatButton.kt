/*
 * Icon button that starts a fresh chat: it resets the shared AiLaunch mode and prompt, then
 * navigates to the "ai_chat/new" route.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddComment
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun NewChatButton(onOpen: (String) -> Unit, p: SalahPalette) {
    // Both AiLaunch fields are written before onOpen runs, so they already hold general mode and a
    // null prompt when navigation starts.
    IconButton(onClick = {
        AiLaunch.mode = AiMode.GENERAL
        AiLaunch.prompt = null
        onOpen("ai_chat/new")
    }) {
        Icon(Icons.Filled.AddComment, "New chat", tint = p.green)
    }
}
