package com.solnerix.app.presentation.games.archery

/**
 * Holds the config the engine should start with.
 */
object ArcheryLaunch {
    /**
     * Shared mutable holder; holds the level 1 config until something reassigns it.
     */
    var config: ArcheryConfig = ArcheryLevels.config(1)
}
