/*
 * Holds one arena module as an immutable record whose defaults describe an unreleased entry:
 * COMING_SOON status, no route, order 4.
 */
package com.solnerix.app.data.arena

/**
 * One arena module entry. It is [available] only when its status is
 * [ArenaStatus.AVAILABLE].
 */
data class ArenaItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val emoji: String,
    val colors: List<Long>,
    val categories: Set<ArenaCategory>,
    val status: ArenaStatus = ArenaStatus.COMING_SOON,
    val financial: Boolean = false,
    val route: String? = null,
    val well: String = "",
    val gains: List<String> = emptyList(),
    val modes: List<String> = emptyList(),
    val order: Int = 4,
    val featured: Boolean = false,
    val comingSoon: Boolean = false,
) {
    /**
     * Derived from status alone on each read, so the separate comingSoon flag never affects it.
     */
    val available: Boolean get() = status == ArenaStatus.AVAILABLE
}
