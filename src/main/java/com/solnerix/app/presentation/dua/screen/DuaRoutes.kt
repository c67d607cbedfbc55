package com.solnerix.app.presentation.dua.screen

/** Route names and route builders for the Dua screens. */
object DuaRoutes {
    const val HOME = "dua"
    const val CATEGORIES = "dua_categories"
    const val PROGRESS = "dua_progress"
    const val SETTINGS = "dua_settings"
    const val NOTIFICATIONS = "notifications"

    /**
     * The cat parameter is always appended, so an empty category gives "dua_list/mode?cat=".
     */
    fun list(mode: String, category: String = "") = "dua_list/$mode?cat=$category"
    fun detail(id: String) = "dua_detail/$id"
    fun adhkar(session: String) = "dua_adhkar/$session"
}
