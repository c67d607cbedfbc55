package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Builds one listening question per round from the shuffled pool, cycling through it when rounds exceed its size.
@Composable
fun ListenGame(ctx: MiniCtx, rounds: Int = 6, onDone: (GameResult) -> Unit) {
    // Built once per composition, so recomposing never reshuffles the questions.
    val qs = remember {
        // An empty pool makes the modulo throw when rounds is positive.
        val pool = ctx.pool.shuffled()
        (0 until rounds).map { AwQuestions.listen(pool[it % pool.size], AwQuestions.letters) }
    }
    QuizRun("🔊 Listen & choose", qs, ctx, 0, onDone)
}
