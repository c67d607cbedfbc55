/*
 * States of a millionaire round, from intro through to its outcome.
 */
package com.solnerix.app.presentation.games.arabicworld

enum class MPhase { INTRO, ASK, LOCKED, RIGHT, WRONG, WALKED, WON }
