/*
 * Four skill categories, each with a display label and an emoji.
 */
package com.solnerix.app.presentation.games.arabicworld

enum class Skill(val label: String, val emoji: String) {
    RECOGNITION("Recognition", "👀"),
    LISTENING("Listening", "🔊"),
    TRACING("Tracing", "✍️"),
    SPEED("Speed", "⚡"),
}
