package com.solnerix.app.presentation.games.archery

/**
 * Rush round: ten arrows, starting wind 0.61, wind volatility 1.0.
 */
private val PlayArcheryRushMode: () -> Unit = {
    play(
        ArcheryConfig(
            mode = ArcheryMode.RUSH,
            windLimit = 30f,
            windVolatility = 1.0f,
            gravity = 0.0024f,
            maxArrows = 10,
            startingWind = 0.61f,
        )
    )
}
