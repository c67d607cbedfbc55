package com.solnerix.app.presentation.learn

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

/** Question-swap animation. */
private val QuizContentTransform: (AnimatedContentTransitionScope<QuizQuestion>) -> ContentTransform = {
    fadeIn(tween(220)) togetherWith fadeOut(tween(120))
}
