/*
 * Route strings for the AI screens. chat and surah build parameterised paths; for example,
 * surah(2) gives "ai_surah/2?ayah=1".
 */
package com.solnerix.app.presentation.ai

/** Route constants for the AI sub-feature. */
object AiRoutes {
    const val QURAN = "ai_quran"
    const val HADITH = "ai_hadith"
    const val HISTORY = "ai_history"
    const val SEARCH = "ai_search"
    const val PLANNER = "ai_planner"
    const val SETTINGS = "ai_settings"
    const val CHAT_NEW = "ai_chat/new"

    fun chat(id: String) = "ai_chat/$id"
    fun surah(n: Int, ayah: Int = 1) = "ai_surah/$n?ayah=$ayah"
}
