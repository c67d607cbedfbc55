package com.solnerix.app.presentation.games.livequiz

/** The bank *plus* the admin's custom questions for a category — the solo pool used to
 *  build every battle's questions. */
fun LiveBank.solo(c: QuizCat): List<LQ> = of(c) + CustomQuiz.of(c)
