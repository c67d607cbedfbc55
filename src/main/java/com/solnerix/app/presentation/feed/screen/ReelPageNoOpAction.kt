package com.solnerix.app.presentation.feed.screen

/** Empty default action used by [ReelPage]. */
private object ReelPageNoOpAction : () -> Unit {
    /**
     * Shared singleton default, so callers that pass nothing get no behavior.
     */
    override fun invoke() {
        // Intentionally empty.
    }
}
