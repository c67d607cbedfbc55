package com.solnerix.app.presentation.learn

import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.ai.AiLaunch
import com.solnerix.app.presentation.ai.AiRoutes

/** Routes the Academy screens open, as the nav host declares them. */
object Route {
    const val Harakat = "learn_harakat"
    const val HarakatQuiz = "learn_quiz/harakat"
    const val WordsQuiz = "learn_quiz/words"
    const val FlashcardsApp = "learn_flashcards"
    const val AiTutor = AiRoutes.CHAT_NEW
    const val QuranReader = "ai_surah"
}

/** Routes of the practice screens. */
object Routes {
    const val QUIZZES = "learn_quiz/letters"
    const val MISTAKE_RETEST = "learn_quiz/mistakes"
}

/** Opens a new AI tutor chat that starts by asking [prompt]. */
fun openTutor(prompt: String) {
    AiLaunch.mode = AiMode.TUTOR
    AiLaunch.prompt = prompt
    go(AiRoutes.CHAT_NEW)
}

/** Opening a tracing page again while it is on top does not stack a second copy. */
internal val TraceNavOptions: NavOptions = navOptions { launchSingleTop = true }
