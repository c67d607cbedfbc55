package com.solnerix.app.presentation.dua.screen

/** Route names and route builders for the Dua screens. */
object DuaRoutes {
    const val HOME = "dua"
    const val CATEGORIES = "dua_categories"
    const val PROGRESS = "dua_progress"
    const val SETTINGS = "dua_settings"
    const val NOTIFICATIONS = "notifications"
    /** Every dua, and the recently read ones: modes of the dua list. */
    const val LIBRARY = "dua_list/all?cat="
    const val HISTORY = "dua_list/recent?cat="
    /** There is no widget screen; its dua-of-the-day and reminder options live in the settings. */
    const val WIDGET = SETTINGS

    /**
     * The cat parameter is always appended, so an empty category gives "dua_list/mode?cat=".
     */
    fun list(mode: String, category: String = "") = "dua_list/$mode?cat=$category"
    fun detail(id: String) = "dua_detail/$id"
    fun adhkar(session: String) = "dua_adhkar/$session"
}
