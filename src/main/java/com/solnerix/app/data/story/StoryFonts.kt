/*
 * Pairs each story font id with its display name. The list in all follows a different order from
 * the constants declared above.
 */
package com.solnerix.app.data.story

/** The six story fonts: id to display name. */
object StoryFonts {
    const val CLASSIC = "classic"
    const val MODERN = "modern"
    const val STRONG = "strong"
    const val SCRIPT = "script"
    const val TYPEWRITER = "typewriter"
    const val NEON = "neon"

    val all = listOf(
        CLASSIC to "Classic",
        MODERN to "Modern",
        NEON to "Neon",
        TYPEWRITER to "Typewriter",
        STRONG to "Strong",
        SCRIPT to "Script",
    )
}
