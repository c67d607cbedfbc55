/*
 * Three home-screen tabs, each carrying a display label and emoji.
 */
package com.solnerix.app.presentation.games.arabicworld

enum class HomeTab(val label: String, val emoji: String) {
    WORLD("World", "🏠"),
    CHALLENGES("Challenges", "🎯"),
    PROFILE("Profile", "👤"),
}
