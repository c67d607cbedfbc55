package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

/** One letter falling down a lane. */
class Falling(val lane: Int, var y: Float, val letter: ArabicLetter, var taken: Boolean = false)
