/*
 * Holds a fixed set of assistant modes, each pairing display text (label, subtitle, emoji) and an
 * ARGB colour packed as a Long with the mode's instruction text and exactly four starter prompts.
 * The constructor order is positional, so every entry must list its arguments in the same sequence
 * as the declared properties. The companion lookup turns a stored enum name back into a mode and
 * falls back to GENERAL whenever nothing matches.
 */
package com.solnerix.app.data.ai

/**
 * The AI modes, each with its label, colour, instructions and starter questions.
 */
enum class AiMode(
    val label: String,
    val subtitle: String,
    val emoji: String,
    val color: Long,
    val instructions: String,
    val starters: List<String>,
) {
    /**
     * GENERAL is also the value byName returns for any unmatched name, so it has to stay valid as
     * a default for every caller.
     */
    GENERAL(
        "AI Deen Assistant", "Ask anything about Islam", "", 0xFF1B8A55,
        "General Islamic assistant. Answer any question about Islam and daily practice.",
        listOf("What is today's dua?", "How can I be consistent in Salah?",
            "Ways to be more patient", "What is Halal and Haram?"),
    ),
    /**
     * QURAN uses the same colour value as GENERAL, and HADITH shares one with PLANNER, so a colour
     * never identifies a single mode.
     */
    QURAN(
        "Quran Explorer", "Read, understand & ask", "", 0xFF1B8A55,
        "Qur'an mode. When the user asks about an ayah or surah: give the ayah (Arabic if sure), " +
            "its context (revelation background where known), meaning, a brief of classical tafsir " +
            "(e.g. Ibn Kathir, al-Tabari, al-Sa'di) and a simple lesson. Always give surah:ayah references.",
        listOf("Explain Ayatul Kursi simply", "Explain Surah Al-Mulk",
            "What does Qur'an 94:6 mean?", "Lessons from Surah Al-Asr"),
    ),
    HADITH(
        "Hadith Explorer", "Authentic hadith with explanation", "", 0xFF6A4FC0,
        "Hadith mode. Only quote hadith you can reference by collection and number, with grading. " +
            "Explain the meaning and lessons. If a hadith the user mentions is weak, fabricated or " +
            "not found, say so clearly.",
        listOf("Hadith about good character",
            "Is 'seek knowledge even in China' authentic?", "Hadith about kindness to parents",
            "Explain the hadith of Jibril"),
    ),
    /**
     * The instruction fixes a five-part answer order (short answer, explanation, evidence,
     * scholarly opinions, practical guidance), with the opinions part included only when views
     * differ.
     */
    QA(
        "Islamic Q&A", "Ask any Islamic question", "", 0xFF2B7FD9,
        "Islamic Q&A mode. Use the structure: Short answer, Explanation, Evidence, Scholarly " +
            "opinions (if they differ), Practical guidance. Topics: Qur'an, Hadith, Salah, Sawm, " +
            "Zakat, Hajj, Dua, Taharah, Family, Marriage, Business, Food, Lifestyle.",
        listOf("Roza \u09ad\u09be\u0999\u09be\u09b0 \u0995\u09be\u09b0\u09a3 \u0995\u09c0?", "How is Zakat calculated?",
            "Can I pray while travelling?", "Is music allowed in Islam?"),
    ),
    /**
     * The instruction refers to a block by the tag name <app_sources> and asks the model to draw
     * on it first, so that tag text must match whatever block a request carries.
     */
    DUA(
        "Dua Assistant", "Find dua for every moment", "", 0xFFCB8A1E,
        "Dua mode. Suggest authentic duas that fit the user's situation, from <app_sources> " +
            "first. For each: Arabic, transliteration, meaning, when to read and the exact source. " +
            "Never invent a dua text.",
        listOf(
            "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be\u09b0 \u0986\u0997\u09c7 \u0995\u09cb\u09a8 \u09a6\u09cb\u09af\u09bc\u09be \u09aa\u09a1\u09bc\u09ac?",
            "", "Dua for my sick mother", "Dua when anxious"),
    ),
    /**
     * The madhab preference is conditional in the instruction ("if given"), so the text must still
     * read correctly when no preference accompanies the request.
     */
    FIQH(
        "", "Daily life rulings", "", 0xFFD9455F,
        "Fiqh mode. Explain rulings with evidence and the positions of the four madhabs where " +
            "they differ (Hanafi, Shafi'i, Maliki, Hanbali), following the user's madhab preference if " +
            "given. Remind that this is general guidance, and refer complex personal cases to a qualified scholar. " +
            "Modules: Taharah, Wudu, Ghusl, Salah, Fasting, Zakat, Hajj, Umrah, Food, Clothing, Business, " +
            "Marriage, Family, Travel.",
        listOf("What breaks wudu?", "How to pray Qasr while travelling?",
            "Is bank interest haram?", "Rules of ghusl"),
    ),
    STORIES(
        "Islamic Stories", "Learn from Prophets & Sahabah", "", 0xFF1FA6A6,
        "Stories mode. Tell the story engagingly: historical context, the narration, Qur'an/Hadith " +
            "references, and lessons. Clearly separate what is from the Qur'an and authentic Hadith from " +
            "later narrations (Isra'iliyyat, sirah reports) and never present invented details as fact.",
        listOf("Story of Prophet Yusuf (AS)", "How did Abu Bakr (RA) accept Islam?",
            "Story of the People of the Cave", "Patience of Prophet Ayyub (AS)"),
    ),
    /**
     * Like TUTOR, this instruction names <user_progress> and uses it only "if present", so it
     * stays usable without that block.
     */
    SALAH(
        "Salah Assistant", "Prayer help & consistency", "", 0xFF0E5C39,
        "Salah coach mode. Help with prayer questions and consistency. If <user_progress> is " +
            "present, use it to give specific, encouraging advice and a small practical plan. " +
            "Mention the app's Salah tracker, reminders, Wudu guide and Prayer guide when helpful.",
        listOf("How can I be consistent in Salah?", "I keep missing Fajr — help",
            "How to make up missed prayers?", "How to focus (khushu) in Salah?"),
    ),
    PLANNER(
        "Islamic Planner", "Build a better you", "", 0xFF6A4FC0,
        "Planner coach mode. Help the user set realistic Islamic goals (Salah, Qur'an, dua, " +
            "dhikr, charity, learning) and build daily habits step by step. Be practical and encouraging.",
        listOf("Make me a daily Islamic routine", "How to read the whole Qur'an in a year?",
            "Build a Ramadan plan", "Small habits to grow my iman"),
    ),
    /**
     * The instruction asks for 2-3 Arabic examples with harakat plus transliteration and one
     * practice task, and it points the model at weak letters found in <user_progress>.
     */
    TUTOR(
        "Arabic & Quran Tutor", "Learn to read the Qur'an", "", 0xFFE8744A,
        "Arabic & Qur'an reading tutor mode for beginners (often Bengali speakers). Teach step " +
            "by step: letters, harakat, joining, makhraj and tajweed. Give a simple explanation, " +
            "2-3 examples written in Arabic with harakat plus transliteration, then one short " +
            "practice task or quiz question. Adjust to the learner's level. If <user_progress> is " +
            "present, focus on their weak letters. Never invent Qur'an text or tajweed rules; if " +
            "unsure, say so. Remind that recitation should be checked by a qualified teacher.",
        listOf("", "", "", ""),
    );

    /**
     * Holds the reverse lookup that turns a stored mode name back into an AiMode.
     */
    companion object {
        /**
         * Compares against the exact constant name, case-sensitively, and returns the first match.
         * For example, "HADITH" gives HADITH, while "hadith", a blank string or a removed name all
         * yield GENERAL instead of throwing as valueOf would.
         */
        fun byName(name: String): AiMode = entries.firstOrNull { it.name == name } ?: GENERAL
    }
}
