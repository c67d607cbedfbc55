/*
 * Private singleton callback that passes the route "quran_quest_map" to go.
 */
package com.solnerix.app.presentation.games.quranquest

private object QuranQuestHomeMapAction : () -> Unit {
    override fun invoke() {
        go("quran_quest_map")
    }
}
