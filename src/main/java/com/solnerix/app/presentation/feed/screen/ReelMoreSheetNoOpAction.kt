package com.solnerix.app.presentation.feed.screen

/** Empty action used by [ReelMoreSheet]. */
private object ReelMoreSheetNoOpAction : () -> Unit {
    /**
     * A singleton, so every use shares one instance and does nothing.
     */
    override fun invoke() {
        // Intentionally empty.
    }
}
