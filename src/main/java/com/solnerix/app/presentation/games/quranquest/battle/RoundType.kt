/*
 * Each constant holds only display text, and the point values written in each rule are shown to
 * players but not computed here.
 */
package com.solnerix.app.presentation.games.quranquest.battle

/** The nine round types with their titles, emoji and rules. */
enum class RoundType(val title: String, val emoji: String, val rule: String) {
    /**
     * Declaration order sets each ordinal and the order of entries, so reordering constants
     * changes anything that relies on them.
     */
    RAPID("Rapid Fire Duel", "⚡", "First correct answer +100 · slower correct +60 · wrong −25"),
    LISTEN("Listening Duel", "🔊", "Hear the letter — first correct +100 · wrong −25"),
    PUZZLE("Ayah Puzzle Battle", "🧩", "Put the words in order · first to finish +150"),
    WORD_HUNT(
        "Arabic Word Hunt", "🔤",
        "Catch the floating word with the right meaning · +150 · wrong −50"
    ),
    MEMORY("Memory Duel", "🧠", "Remember the card — then answer · +120"),
    TARGET("Target Quiz", "🎯", "Shoot the target with the right answer · +100"),
    RECALL("Read & Recall", "📖", "Read the passage — it hides — answer from memory · +120"),
    TRUE_FALSE("True or False", "⚖️", "Quick calls · +80 · wrong −25"),
    LIGHTNING("Lightning Round", "🌩️", "30 seconds · faster = more points · last 10 s ×2");
}
