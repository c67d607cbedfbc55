package com.solnerix.app.presentation.learn

import com.solnerix.app.util.AppNavigator

/** Opens the mistakes review page. */
private val QuizMistakesNavigation = { AppNavigator.controller?.navigate("learn_quiz/mistakes") { popUpTo("learn_quiz/{mode}") { inclusive = true } }; Unit }
