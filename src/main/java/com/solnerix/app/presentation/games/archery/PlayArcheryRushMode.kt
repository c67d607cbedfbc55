package com.solnerix.app.presentation.games.archery

/**
 * Rush round: ten arrows at 30 m, wind 1.0, face radius 0.61.
 */
val PlayArcheryRushMode: () -> Unit = {
    play(
        ArcheryConfig(
            mode = ArcheryMode.RUSH,
            distance = 30f,
            wind = 1.0f,
            sway = 0.0024f,
            arrows = 10,
            faceRadius = 0.61f,
        )
    )
}
