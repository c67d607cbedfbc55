package com.solnerix.app.presentation.games.quranquest

/**
 * Sealed, so every exhaustive when over Overlay must handle a newly added case before it compiles.
 */
sealed interface Overlay {
    data class Talk(val npc: Npc) : Overlay
    data class Result(val npc: Npc, val run: QuestRun, val result: QuestResult) : Overlay
    data class Play(val npc: Npc, val run: QuestRun) : Overlay
    // Test-gate flow: intro, then the gate run, then its outcome.
    data object GateIntro : Overlay
    data class Gate(val run: GateRun) : Overlay
    data class GateDone(val score: Int, val passed: Boolean, val first: Boolean, val levelUp: Int?) : Overlay
}
