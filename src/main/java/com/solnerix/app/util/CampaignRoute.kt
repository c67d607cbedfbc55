package com.solnerix.app.util

/**
 * The pages a campaign can send the user to. An allowlist, not an open scheme — any other value is sent to Home.
 */
object CampaignRoute {
    /** Page keys we accept. */
    private val pages: Set<String> = setOf(
        "salah", "dua", "tasbih", "learn", "arena",
        "notifications", "pro_dashboard", "payouts", "ads_manager",
    )

    /** Resolves a campaign route string to a pending nav route: known pages are passed through, anything unknown
     *  (or missing) collapses to the tab:home sentinel. */
    fun open(route: String?) {
        // Null becomes empty and spaces are trimmed. Matching is case-sensitive, so "Salah" goes
        // to tab:home.
        val key = route?.trim().orEmpty()
        AppNavigator.pendingRoute.value = if (key in pages) key else "tab:home"
    }
}
