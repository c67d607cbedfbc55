package com.solnerix.app.presentation.games.archery

/**
 * Timed round: 60 seconds, 999 arrows, wind changing during play.
 */
private val PlayArcheryTimeMode: () -> Unit = {
    play(
        ArcheryConfig(
            mode = ArcheryMode.TIME,
            windLimit = 25f,
            windVolatility = 1.5f,
            dynamicWind = true,
            gravity = 0.0022f,
            maxArrows = 999,
            timeSeconds = 60,
        )
    )
}
