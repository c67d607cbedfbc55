/*
 * Lists four target kinds, each pairing a display label with an emoji.
 */
package com.solnerix.app.presentation.games.archery

enum class TargetKind(val label: String, val emoji: String) {
    FACE("Target", "🎯"),
    BOTTLE("Bottle", "🍾"),
    APPLE("Apple", "🍎"),
    BALLOON("Balloon", "🎈"),
}
