package com.solnerix.app.presentation.games.quranquest.battle

/** Practice opponents, weakest first: name, skill (the bot's chance of a right answer) and rating. */
val AiPlayers: List<Triple<String, Float, Int>> = listOf(
    Triple("Rookie Bot", 0.35f, 1000),
    Triple("Explorer Bot", 0.55f, 1150),
    Triple("Scholar Bot", 0.7f, 1300),
    Triple("Master Bot", 0.82f, 1450),
    Triple("Grand Master Bot", 0.92f, 1650),
)
