/*
 * Returns a callback that passes the ai_planner route string to onOpen.
 */
package com.solnerix.app.presentation.ai

private fun openPlannerAction(onOpen: (String) -> Unit): () -> Unit {
    return { onOpen("ai_planner") }
}
