package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Holds the persisted [QuestStore] across the whole game flow. A recomposition [tick]
 * is bumped after each domain mutation.
 */
class QuranQuestViewModel
    @Inject
    constructor(
        val store: QuestStore,
    ) : ViewModel() {
        var tick by mutableIntStateOf(0)
            private set

        /** Bumps [tick] so observers recompose. */
        fun touch() {
            tick++
        }

        fun recordAnswer(ok: Boolean) = store.recordAnswer(ok)

        /** The zone the player should be exploring now (first unlocked & unfinished). */
        val currentZone: Zone get() =
            QuestWorlds.zones.firstOrNull { store.zoneUnlocked(it) && !store.gatePassed(it.index) }
                ?: QuestWorlds.zones.last { store.zoneUnlocked(it) }

        /** Finalises a quest run: grants XP + coins + achievements, persists & returns the result. */
        fun finishQuest(
            run: QuestRun,
            track: Boolean = true,
        ): QuestResult {
            val quest = run.quest
            // Read before completeQuest records the quest, or a first run would look like a
            // replay.
            val firstTime = !store.isDone(quest.id)
            val earnedPerfect = run.perfect && !store.isPerfect(quest.id)
            // Captured before any XP is added so a level-up can be detected.
            val levelBefore = store.level
            // Example: 3 first-try and 2 later correct answers give 150 + 40 = 190; a replay
            // halves that to 95, then adds 50 instead of quest.xp, for 145.
            var xpGain = run.firstTryCount * 50 + (run.correctCount - run.firstTryCount) * 20
            if (!firstTime) xpGain /= 2 // replays give reduced XP
            xpGain += if (firstTime) quest.xp else 50
            if (earnedPerfect) {
                xpGain += 200
            } else if (run.perfect) {
                xpGain += 50
            }

            var coinGain = if (firstTime) quest.coins else 0
            if (earnedPerfect) coinGain += 25

            // With track false, rewards are still granted but completion is not stored, so later
            // runs still count as first time.
            if (track) store.completeQuest(quest.id, run.perfect)
            store.addXp(xpGain)
            store.addCoins(coinGain)
            val achievements = store.collectAchievements()
            touch()
            return QuestResult(xpGain, coinGain, run.perfect, firstTime, store.level > levelBefore, store.level, achievements)
        }

        /**
         * Finalises a zone-gate exam. Returns (passed, firstClear, levelUpTo).
         */
        fun finishGate(
            zone: Zone,
            score: Int,
        ): Triple<Boolean, Boolean, Int?> {
            val levelBefore = store.level
            // A score of 8 or more passes; failed scores are still saved.
            val passed = score >= 8
            val firstClear = passed && !store.gatePassed(zone.index)
            store.saveGateScore(zone.index, score)
            if (firstClear) {
                store.passGate(zone.index)
                store.addXp(400)
                store.addCoins(150)
            } else if (passed) {
                store.addXp(100)
            }
            store.collectAchievements()
            touch()
            return Triple(passed, firstClear, if (store.level > levelBefore) store.level else null)
        }

        /** Claims today's daily reward and returns what the store granted. */
        fun claimDaily(): Int {
            val coins = store.claimDaily()
            store.collectAchievements()
            touch()
            return coins
        }

        /** Builds today's Daily Challenge. During Ramadan, the Ramadan questions plus three random ones are drawn from. */
        fun dailyQuest(): Quest {
            val ramadan = store.isRamadan()
            val questions =
                if (ramadan) QuestBank.ramadan + QuestBank.all.shuffled().take(3) else QuestBank.all.filter { !it.puzzle }
            return Quest(
                id = "daily",
                title = if (ramadan) "Ramadan Quest" else "Daily Challenge",
                kind = QuestKind.KNOWLEDGE,
                difficulty = Difficulty.MEDIUM,
                description = "Five questions from across the Quran.",
                questions = questions.shuffled().take(5),
                xp = 60,
                coins = 0,
            )
        }

        /** Buys a cosmetic (and equips it if the purchase succeeded). */
        fun buy(c: Cosmetic): Boolean =
            store.buy(c).also { bought ->
                if (bought) store.equip(c)
                // Runs even when the purchase fails.
                touch()
            }

        fun equip(c: Cosmetic) {
            store.equip(c)
            touch()
        }
    }
