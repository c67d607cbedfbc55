/*
 * Returns a callback that passes the ai_history route string to onOpen.
 */
package com.solnerix.app.presentation.ai

private fun openHistoryAction(onOpen: (String) -> Unit): () -> Unit {
    return { onOpen("ai_history") }
}
