/*
 * Lists the seven battle phases, declared in order from INTRO to FINISHED.
 */
package com.solnerix.app.presentation.games.quranquest.battle

enum class BPhase { INTRO, ROUND_INTRO, PLAY, FEEDBACK, ROUND_WAIT, ROUND_RESULT, FINISHED }
