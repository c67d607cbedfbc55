/*
 * Defines six NPC roles, each carrying a display label string.
 */
package com.solnerix.app.presentation.games.quranquest

enum class NpcRole(val label: String) {
    SCHOLAR("Scholar"), TEACHER("Teacher"), GUIDE("Guide"),
    LIBRARIAN("Librarian"), MERCHANT("Merchant"), IMAM("Imam")
}
