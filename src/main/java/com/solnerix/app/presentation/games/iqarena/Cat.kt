/*
 * Defines the game categories, each with a label, emoji, ARGB color and a cognitive flag that
 * defaults to false.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.ui.graphics.Color

/** A game category with its label, emoji and color; cognitive ones are brain-training games. */
enum class Cat(val label: String, val emoji: String, val color: Long,
               val cognitive: Boolean = false) {
    ISLAMIC("Islamic Knowledge", "🕌", 0xFF1B8A55),
    ARABIC("Arabic", "🔤", 0xFF16C7B7),
    SCIENCE("Science", "🔬", 0xFF2E86DE),
    ASTRONOMY("Astronomy", "🌌", 0xFF6C4BFF),
    MATH("Mathematics", "🔢", 0xFFE67E22),
    /**
     * Six entries, LOGIC through PATTERN, pass true for cognitive.
     */
    LOGIC("Logic", "🧩", 0xFFF2C14E, true),
    MEMORY("Memory", "🧠", 0xFFE0435D, true),
    SPATIAL("Spatial", "🌐", 0xFF00B8D4, true),
    REACTION("Reaction", "⚡", 0xFFFFB347, true),
    FOCUS("Focus", "🎯", 0xFF8E44AD, true),
    PATTERN("Pattern", "🔷", 0xFF39FF9F, true),
    RECALL("Read & Recall", "📖", 0xFFD4A24C),
    ;

    /**
     * Wraps the ARGB Long as a Compose Color on each read.
     */
    val ui get() = Color(color)
}
