/*
 * Catalogs robes, titles and trail effects, each list starting with a free default, and looks
 * items up by id across all three.
 */
package com.solnerix.app.presentation.games.quranquest

object Cosmetics {
    /**
     * Colors are ARGB values stored as Int; toInt keeps the bit pattern, so opaque colors become
     * negative numbers.
     */
    val robes = listOf(
        Cosmetic("robe_white", "robe", "Classic White", 0, 0xFFF1EDE4.toInt()),
        Cosmetic("robe_green", "robe", "Emerald", 150, 0xFF1B7A4D.toInt()),
        Cosmetic("robe_navy", "robe", "Night Navy", 200, 0xFF1F3B63.toInt()),
        Cosmetic("robe_sand", "robe", "Desert Sand", 200, 0xFFC9A774.toInt()),
        Cosmetic("robe_maroon", "robe", "Maroon", 250, 0xFF7A1B2E.toInt()),
        Cosmetic("robe_black", "robe", "Midnight", 300, 0xFF1C1C22.toInt()),
    )
    val titles = listOf(
        Cosmetic("title_seeker", "title", "Seeker of Knowledge", 0),
        Cosmetic("title_explorer", "title", "Quran Explorer", 250),
        Cosmetic("title_lantern", "title", "Lantern Bearer", 400),
        Cosmetic("title_student", "title", "Scholar's Student", 600),
        Cosmetic("title_guardian", "title", "Guardian of the Library", 900),
    )
    /**
     * fx_none, like every title, keeps the default color 0.
     */
    val effects = listOf(
        Cosmetic("fx_none", "effect", "No trail", 0),
        Cosmetic("fx_gold", "effect", "Golden sparkles", 300, 0xFFF2C14E.toInt()),
        Cosmetic("fx_emerald", "effect", "Emerald light", 350, 0xFF39FF9F.toInt()),
        Cosmetic("fx_moon", "effect", "Moonlight", 450, 0xFFB8D4FF.toInt()),
    )
    val all = robes + titles + effects
    /**
     * Linear search over all; returns null for an unknown id, and the first match if ids repeat.
     */
    fun byId(id: String) = all.firstOrNull { it.id == id }
}
