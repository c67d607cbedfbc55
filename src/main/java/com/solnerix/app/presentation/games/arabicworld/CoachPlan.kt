package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

/** Smart-coach: weak letters + a plan. */
data class CoachPlan(val weak: List<Pair<ArabicLetter, Int>>, val counts: Map<Skill, Int>, val message: String)
