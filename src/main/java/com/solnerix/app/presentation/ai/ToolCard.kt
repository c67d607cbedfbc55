package com.solnerix.app.presentation.ai

// A tool entry: its labels, tile colour and the action run when it is opened.
data class ToolCard(
    val title: String, val subtitle: String, val emoji: String,
    val color: Long, val action: () -> Unit,
)
