package com.solnerix.app.presentation.games.archery

/** Turn/input state machine. */
enum class Phase { READY, DRAWING, FLYING, SCORED, BOT_TURN, FINISHED }
