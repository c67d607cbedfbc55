package com.solnerix.app.data.story

/**
 * The built-in sticker sets for stories: Islamic text badges, emoji and
 * background gradients.
 */
object StoryStickers {

    /** An Islamic text badge: [latin] transliteration and [arabic] script. */
    class Badge(val id: String, val latin: String, val arabic: String)

    /**
     * The first entry is also the fallback for unknown ids in badge(), so moving it changes what
     * an unknown id shows, and an empty list would make that lookup throw. Ids should stay
     * distinct because only the first match is ever returned.
     */
    val badges = listOf(
        Badge("bismillah", "Bismillah", "بِسْمِ اللَّهِ"),
        Badge("alhamdulillah", "Alhamdulillah", "الْحَمْدُ لِلَّهِ"),
        Badge("subhanallah", "SubhanAllah", "سُبْحَانَ اللَّهِ"),
        Badge("mashaallah", "MashaAllah", "مَا شَاءَ اللَّهُ"),
        Badge("inshaallah", "InshaAllah", "إِنْ شَاءَ اللَّهُ"),
        Badge("allahuakbar", "Allahu Akbar", "اللَّهُ أَكْبَرُ"),
        Badge("astaghfirullah", "Astaghfirullah", "أَسْتَغْفِرُ اللَّهَ"),
        Badge("salam", "Assalamu Alaikum", "السَّلَامُ عَلَيْكُمْ"),
        Badge("jazakallah", "JazakAllah Khair", "جَزَاكَ اللَّهُ خَيْرًا"),
        Badge("barakallah", "BarakAllahu Feek", "بَارَكَ اللَّهُ فِيكَ"),
        Badge("jumuah", "Jumu'ah Mubarak", "جُمُعَة مُبَارَكَة"),
        Badge("ramadan", "Ramadan Kareem", "رَمَضَان كَرِيم"),
        Badge("eid", "Eid Mubarak", "عِيد مُبَارَك"),
        Badge("ameen", "Ameen", "آمِين"),
    )

    /** The badge with [id], or the first badge when none matches. */
    fun badge(id: String): Badge = badges.firstOrNull { it.id == id } ?: badges.first()

    /** Emoji stickers, without skin-tone variants. */
    val emoji = listOf(
        "🕌", "🕋", "🌙", "⭐", "✨", "📿", "🤲", "📖", "💚", "🤍",
        "🌴", "🐪", "🌅", "🌄", "🌸", "🌹", "🍃", "🌿", "☕", "🍯",
        "🫖", "🕯️", "💫", "🌟", "❤️", "😊", "🥰", "😇", "🙏", "👍",
        "👏", "🎉", "🔥", "💯", "🌍", "☀️",
    )

    /** Background gradients as ARGB colour pairs. */
    val backgrounds = listOf(
        0xFF0F5132L to 0xFF1B7A4DL,  // deep emerald
        0xFF0B1026L to 0xFF2B3A67L,  // night indigo
        0xFF7A5A2BL to 0xFFC9A66BL,  // desert gold
        0xFF6D2E46L to 0xFFA26769L,  // plum rose
        0xFF0F4C75L to 0xFF3282B8L,  // ocean blue
        0xFF111111L to 0xFF2A2A2AL,  // charcoal
    )

    /** Swatch colours (ARGB). */
    val palette = listOf(
        0xFFFFFFFFL,
        0xFF000000L,
        0xFF1B8A55L,
        0xFF3DD68CL,
        0xFFE8C36AL,
        0xFFD4A23AL,
        0xFFE5484DL,
        0xFFFF8A65L,
        0xFFFFD54FL,
        0xFF4FC3F7L,
        0xFF3F51B5L,
        0xFFBA68C8L,
        0xFFF48FB1L,
        0xFF8D6E63L,
    )
}
