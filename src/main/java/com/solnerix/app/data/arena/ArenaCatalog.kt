/*
 * Holds fixed in-memory catalogues: ArenaItem entries split into learning apps and games,
 * ArenaSection entries, and a roadmap of phase text, each paired with a done flag. getAll joins
 * the learning and games lists into one list, and both byId and filter read through it, so every
 * lookup scans that combined list instead of using an index. filter narrows that list first by
 * category, with ALL passing everything, and then by a case-insensitive substring search over
 * title, subtitle and the well text. section looks up the separate sections list by id. The lists
 * are built once when the object is first used and are only read afterwards, so the lookups can be
 * called in any order.
 */
package com.solnerix.app.data.arena

/**
 * Static catalogue of the learning apps, games, arena sections and roadmap phases.
 */
object ArenaCatalog {

    /**
     * Private short aliases for ArenaCategory values keep each item row below on one readable
     * line; they appear only inside the category sets passed to ArenaItem. ArenaCategory.ALL gets
     * no alias because no item is tagged with it here, and filter treats ALL as a wildcard rather
     * than as a category an item carries.
     */
    private val G = ArenaCategory.GAMES_3D
    private val L = ArenaCategory.LEARN
    private val Q = ArenaCategory.QUIZ
    private val IQ = ArenaCategory.IQ
    private val P = ArenaCategory.PRACTICE
    private val AI = ArenaCategory.AI
    private val LV = ArenaCategory.LIVE
    private val T = ArenaCategory.TALENT
    private val CH = ArenaCategory.CHALLENGE

    /**
     * Turns the vararg categories into a Set. A category repeated by mistake collapses into one
     * entry, and filter's membership test runs against a set. For example, c(Q, P) gives {QUIZ,
     * PRACTICE}, so that item matches a QUIZ or a PRACTICE filter. Calling c() with no arguments
     * would give an empty set, and such an item would only show up under ALL.
     */
    private fun c(vararg v: ArenaCategory) = v.toSet()

    // ── Learning Apps ────────────────────────────────────────────────────
    val learning = listOf(
        ArenaItem("academy", "Arabic & Quran Academy", "Alphabet • Harakat • Tajweed", "🕌",
            listOf(0xFF1B8A55L, 0xFF0F5C3AL), c(L), ArenaStatus.AVAILABLE, route = "learn", order = 2, financial = false),
        ArenaItem("letter_quiz", "Letter Quiz", "Adaptive • Timed", "🔤",
            listOf(0xFF3B8FE0L, 0xFF1C5DA8L), c(Q, P), ArenaStatus.AVAILABLE, route = "learn_quiz/letters", order = 1),
        ArenaItem("confusion", "Confusion Sets", "ب ت ث • ج ح خ", "🔀",
            listOf(0xFF6A4FC0L, 0xFF45308FL), c(Q, P), ArenaStatus.AVAILABLE, route = "learn_quiz/confusion", order = 1),
        ArenaItem("listen", "Listening Quiz", "Hear & pick the letter", "🎧",
            listOf(0xFF0E9AA7L, 0xFF0A6B74L), c(Q, P), ArenaStatus.AVAILABLE, route = "learn_quiz/listen", order = 1),
        ArenaItem("flashcards", "Flashcards", "Spaced repetition", "🗂️",
            listOf(0xFF8E5BD8L, 0xFF5B34A0L), c(P), ArenaStatus.AVAILABLE, route = "learn_flashcards", order = 2),
        ArenaItem("reading_lab", "Quran Reading Lab", "Read aloud • Feedback", "🎙️",
            listOf(0xFFE8744AL, 0xFFB8471FL), c(L, P, T), ArenaStatus.AVAILABLE, route = "learn_reading", order = 2),
        ArenaItem("tracing", "Letter Tracing", "Write with your finger", "✍️",
            listOf(0xFFC8962EL, 0xFF936A17L), c(P), ArenaStatus.AVAILABLE, route = "learn_trace/0", order = 2),
        ArenaItem("tajweed", "Tajweed Academy", "19 rules with examples", "📘",
            listOf(0xFF2E7D6BL, 0xFF1B5446L), c(L), ArenaStatus.AVAILABLE, route = "learn_tajweed", order = 2),
        ArenaItem("ai_tutor", "AI Tutor", "Ask • Explain • Plan", "🤖",
            listOf(0xFF3E6FD8L, 0xFF2A4C9EL), c(AI), ArenaStatus.AVAILABLE, route = "__tutor", order = 3),
        ArenaItem("mistakes", "Mistake Notebook", "Fix what you miss", "📝",
            listOf(0xFFE0435DL, 0xFFA82A40L), c(P, AI), ArenaStatus.AVAILABLE, route = "learn_mistakes", order = 3),
    )

    // ── Games & Technology ───────────────────────────────────────────────
    val games = listOf(
        ArenaItem("archery", "Archery Academy", "Learn & Play Archery", "🏹",
            listOf(0xFF2F9E5BL, 0xFF155C34L), c(G, IQ, Q), ArenaStatus.AVAILABLE,
            featured = true, route = "archery",
            well = "A 3D sports-skill game: learn stance and aiming, then hit the right target to answer Arabic, IQ and Quran questions.",
            gains = listOf("Arabic letter recognition", "Focus & precision", "Number patterns"),
            modes = listOf("Academy: Introduction → Equipment → Stance → Aiming → Target practice → Challenge",
                "Arabic Target: \"Hit Ba\" — pick the right letter", "IQ Archery: 2 → 4 → 6 → ?",
                "Live Archery Quiz: 1v1, fastest correct answer wins"), order = 4, financial = true),
        ArenaItem("quran_quest", "Quran Quest 3D", "Explore • Meet • Solve • Unlock", "📖",
            listOf(0xFFE2B04AL, 0xFF9C6F12L), c(G, L, Q), ArenaStatus.AVAILABLE,
            featured = true, route = "quran_battle",
            well = "2-player Quran battle arena: real players, friends or ranked quick match, best of 5 rounds — Rapid Fire, Ayah Puzzle, Word Hunt, Mystery and a Lightning final. Plus a solo 3D adventure. Walk through Knowledge Village, Mosque City, the Desert, the Islamic Library and the Grand Mosque; meet scholars, take quests and open each Knowledge Gate.",
            gains = listOf("Surah knowledge", "Quranic Arabic", "Tafsir basics", "Stories of the Prophets"),
            modes = listOf("Quests: knowledge, Arabic, find the Surah, order puzzles, timed and streak challenges",
                "Hidden clue scrolls across the desert", "Knowledge Gate: 10 questions, pass with 8 (no combat)",
                "Daily quest, streaks, achievements and cosmetic shop"), order = 4, financial = true),
        ArenaItem("hajj", "Hajj & Umrah Explorer", "Learn the Journey", "🕋",
            listOf(0xFF4A5568L, 0xFF1F2937L), c(G, L), featured = true, route = null, financial = true,
            well = "An educational map of the journey: Ihram → Tawaf → Sa'i → Arafah → Muzdalifah → Mina, with a mission at each step. A learning simulation, not a replacement for the real rites or a scholar's guidance.",
            gains = listOf("Hajj & Umrah steps", "Places and their meaning"),
            modes = listOf("Journey map missions", "Step-order challenge", "Quiz at each station"), order = 4),
        ArenaItem("arabic_world", "Arabic World", "Learn • Play • Speak • Compete", "🔤",
            listOf(0xFF3B8FE0L, 0xFF1C5DA8L), c(G, L, P), ArenaStatus.AVAILABLE,
            featured = true, route = "arabic_world",
            well = "Arabic learning as a game: Alphabet Academy with letter stations, 9 mini-games, Arabic Millionaire quiz show, 1v1 Alphabet Duel, Alphabet Cup tournament and an AI teacher.",
            gains = listOf("Alphabet", "Listening", "Writing (tracing)", "Vocabulary"),
            modes = listOf("Solo Journey: see → hear → recognise → trace → choose → build → speed",
                "Arabic Millionaire: 10 steps, 6 lifelines", "1 VS 1 Alphabet Duel (ranked)",
                "Alphabet Cup: 32-player tournament"), order = 4, financial = true),
        ArenaItem("iq_arena", "IQ Arena · Knowledge Universe", "Labs • Brain games • Duel • Tournament", "🧠",
            listOf(0xFF8E5BD8L, 0xFF4B2A8AL), c(IQ, CH), ArenaStatus.AVAILABLE,
            financial = true, route = "iq_arena",
            well = "Physics, Chemistry, Biology, Space and Maths labs, a Cognitive Lab with six brain games, the Knowledge Bridge, a quiz show, Knowledge Duel and a 32-player tournament. Scores are game metrics, not a measure of a person.",
            gains = listOf("Logic", "Pattern recognition", "Memory", "Attention"),
            modes = listOf("Pattern match", "Number sequence", "Shape sequence", "Memory grid", "Odd one out",
                "Logic puzzle", "Speed calculation", "Visual rotation", "Word puzzle", "Attention test"), order = 4),
        ArenaItem("live_quiz", "Live Quiz Battle", "1v1 • Coins • Tournaments", "⚔️",
            listOf(0xFFE0435DL, 0xFF7A1C2EL), c(LV, Q, CH), ArenaStatus.AVAILABLE,
            financial = true, route = "live_quiz",
            well = "Real-time 1v1 Islamic quiz with coin stakes, a 32-player Arena Cup and friends tournaments. 14 categories: Quran, Hadith, Salah, Hajj & Umrah, Sunnah, Fard, Aqeedah, Seerah, Prophets, Fasting, Zakat, Dua, Akhlaq, History.",
            gains = listOf("Quick recall", "Quran & Islamic knowledge", "Fiqh basics", "Hadith memory"),
            modes = listOf("1 vs 1 ranked (coin stakes)", "Challenge a friend", "Private room code", "Arena Cup: 32 players",
                "Friends Tournament: 4 or 8 players", "Practice by category"), order = 5),
        ArenaItem("salah_challenge", "Salah Challenge", "Steps • Dhikr • Rak'ahs • 1v1", "🕌",
            listOf(0xFF1B8A55L, 0xFF0F5C3AL), c(L, P, CH), ArenaStatus.AVAILABLE,
            financial = true, route = "salah_challenge",
            well = "Learn the prayer by playing: put the steps of wudu and salah in order across 7 levels, pick what comes next, match each position with what is said (with Arabic audio), a 40-second rak'ah rush, a referenced quiz, a daily challenge with streaks and a live 1v1 Salah battle. A learning aid, not a replacement for Salah.",
            gains = listOf("Wudu steps", "Salah steps", "Dhikr of each position", "Rak'ahs & times"),
            modes = listOf("Step Order: 7 levels with stars", "What comes next?", "Say It Right (Arabic audio)",
                "Rak'ah Rush: 40 s", "Salah Quiz", "Daily Challenge & streak", "1 vs 1 Salah Battle"), order = 4,
            comingSoon = true),

        ArenaItem("hadith_detective", "Hadith Detective", "Topic • Collection • Reference", "🔎",
            listOf(0xFF7A5230L, 0xFF4A2F18L), c(Q, L), route = "ai_hadith", order = 4,
            well = "Read a verified hadith and work out its topic, collection and reference. Hadith come only from the verified library, never made up by AI.",
            gains = listOf("Hadith knowledge"), modes = listOf("Find the topic", "Find the collection", "AI explains why"), comingSoon = true),
        ArenaItem("memory_master", "Memory Master", "Match Arabic & meaning", "🃏",
            listOf(0xFF0E9AA7L, 0xFF0A5A62L), c(IQ, P), route = "learn_flashcards", order = 4,
            well = "Flip the cards and match Arabic with its meaning.", gains = listOf("Memory", "Vocabulary"),
            modes = listOf("Letters", "Quran words", "Dua", "Islamic vocabulary"), comingSoon = true),
        ArenaItem("arabic_puzzle", "Arabic Puzzle", "Arrange the letters", "🧩",
            listOf(0xFFC8962EL, 0xFF8A5E10L), c(P, IQ), route = "learn_joining", order = 4,
            well = "Arrange letters to build words: ب + ا + ب = باب (door).", gains = listOf("Letter joining", "Vocabulary"),
            modes = listOf("Beginner", "Intermediate", "Advanced", "Expert"), comingSoon = true),
        ArenaItem("reflex", "Reflex Arena", "Wait… TAP!", "⚡",
            listOf(0xFF2F9E5BL, 0xFF1A5E35L), c(IQ, CH), route = null, order = 4,
            well = "Reaction games: tap when it turns green, colour and sound reactions, moving targets. Personal bests in milliseconds.",
            gains = listOf("Reaction", "Attention"),
            modes = listOf("Tap reaction", "Colour reaction", "Sound reaction", "Moving target", "Memory reaction"), comingSoon = true),
        ArenaItem("dua_garden", "Dua Garden", "Grow with every dua", "🤲",
            listOf(0xFF4CAF50L, 0xFF2E7D32L), c(L, P), route = "dua", order = 4,
            well = "Learn a dua and a flower grows in your garden.", gains = listOf("Daily duas"),
            modes = listOf("Learn", "Complete the dua", "Match dua to occasion"), comingSoon = true),
        ArenaItem("audio_recognition", "Audio Recognition", "Which letter did you hear?", "👂",
            listOf(0xFF3E6FD8L, 0xFF233F80L), c(P, Q), route = "learn_quiz/listen", order = 4,
            well = "Hear a letter or word and pick it — fast.", gains = listOf("Listening"),
            modes = listOf("Letters", "Words", "Battle mode")),

        ArenaItem("quran_memory", "Quran Memory Challenge", "Next ayah • Missing word • Chain", "📜",
            listOf(0xFF9C6F12L, 0xFF5E420AL), c(Q, IQ, CH), ArenaStatus.AVAILABLE,
            featured = true, route = "quran_memory", order = 4,
            well = "Read an ayah and say which ayah comes next — plus previous ayah, missing word, ayah builder, an unbroken ayah chain, which surah, a 60-second challenge and Daily 5 Ayat. Real recitation, memorisation progress for all 114 surahs and badges. All text from the verified Quran database.",
            gains = listOf("Quran memorisation", "Ayah order", "Listening"),
            modes = listOf("Next Ayah", "Previous Ayah", "Missing Word", "Ayah Builder", "Ayah Chain",
                "Which Surah?", "Timed 60 s", "Daily 5 Ayat", "Live Battle"), financial = true, comingSoon = true),
        ArenaItem("quran_iq", "Quran IQ", "Surah order • Ayah matching", "📗",
            listOf(0xFF2E7D6BL, 0xFF174539L), c(Q, IQ), route = "ai_quran", order = 4,
            well = "Surah sequence, ayah → surah, surah → number and topic matching.", gains = listOf("Quran structure"),
            modes = listOf("Surah sequence", "Ayah matching", "Topic matching")),
        ArenaItem("wudu_challenge", "Wudu Challenge", "Arrange the steps", "💧",
            listOf(0xFF1E88E5L, 0xFF0D47A1L), c(L, P), route = "salah_wudu", order = 4,
            well = "Put the steps of wudu in the right order, then see the explanation.", gains = listOf("Wudu steps"),
            modes = listOf("Step order", "Quiz")),
        ArenaItem("ramadan_world", "Ramadan World", "30-day event", "🌙",
            listOf(0xFF3F3A8CL, 0xFF1C1947L), c(CH, L), route = null, order = 4,
            well = "A seasonal world with a daily mission for each of the 30 days: Quran quiz, dua, facts and memory challenges.",
            gains = listOf("Ramadan knowledge"), modes = listOf("Day 1 … Day 30", "Daily mission", "Ramadan badge")),
        ArenaItem("pronunciation_arena", "Pronunciation Arena", "Say it • Get feedback", "🎤",
            listOf(0xFFE8744AL, 0xFF8F3515L), c(T, P, AI), route = "learn_syllables", order = 4,
            well = "Say letters and words into the mic and get feedback, then move to the next one.",
            gains = listOf("Pronunciation"), modes = listOf("Letters", "Syllables", "Words")),

        // ── Game Recitation: 1v1 / 4 / 8 player + private rooms + AI ranking ──
        ArenaItem("recitation_challenge", "Recitation Challenge", "AI judge • 1v1 • 4 & 8 players", "🎙️",
            listOf(0xFF1B8A55L, 0xFF0D4A2DL), c(T, CH, AI), ArenaStatus.AVAILABLE,
            route = "recitation", order = 4,
            well = "Recite the same passage as other players and an AI judge listens: accuracy, tajweed, fluency and the beauty of the voice, plus the phone's own sound analysis. The most correct and beautiful recitation wins. 1v1, 4-player and 8-player battles, private rooms with coin prizes, AI practice for any surah and a Daily Ayah. Practice — not a replacement for a tajweed teacher.",
            gains = listOf("Recitation", "Tajweed", "Voice control"),
            modes = listOf("AI Practice", "Daily Ayah", "1 vs 1", "4 players", "8 players",
                "Private room + coin prizes", "Leaderboard"), financial = true, comingSoon = true),
    )

    /**
     * Builds a new list on every call, with all learning items first and then all games, each in
     * declaration order. That order is the order filter returns, and it decides which entry byId
     * finds first. If an id ever appeared in both lists, the learning entry would win and the game
     * entry would be unreachable through byId. Callers that loop should hold on to the result
     * rather than call this repeatedly, because each call concatenates the two lists again.
     */
    fun getAll() = learning + games

    /**
     * Exact, case-sensitive match on id, returning null when nothing matches, so callers must
     * handle the missing case. For example, byId("archery") scans past the ten learning items and
     * returns the Archery Academy game, while byId("Archery") returns null. The route field is not
     * consulted, so two items that share a route, such as listen and audio_recognition with
     * "learn_quiz/listen", stay distinct here.
     */
    fun byId(id: String) = getAll().firstOrNull { it.id == id }

    /**
     * Runs two passes over getAll: the category pass, then the text pass. The result keeps
     * catalogue order, so learning items always come before games. An item must pass both passes
     * to be kept. gains and modes are not searched, so a word that appears only in those lists
     * will not find the item.
     */
    fun filter(category: ArenaCategory, query: String): List<ArenaItem> {
        // Trimming first means a whitespace-only query becomes empty and disables the text pass
        // entirely. lowercase() is locale-independent in Kotlin, so case folding does not change
        // with the device language. Arabic script has no case, so Arabic queries match only exact
        // substrings.
        val q = query.trim().lowercase()
        // ALL short-circuits to true for every item. Any other category must be present in the
        // item's set. For example, filter(IQ, "") keeps archery, iq_arena, memory_master and the
        // other items whose sets include IQ, and drops every learning app, because none of those
        // is tagged IQ.
        return getAll().filter { category == ArenaCategory.ALL || category in it.categories }
            .filter {
                // This is a plain substring test, not a word match, and an empty q passes
                // everything. For example, filter(QUIZ, " Letter ") gives q = "letter".
                // letter_quiz is kept by its title "Letter Quiz", and listen is kept by its
                // subtitle "Hear & pick the letter". The well text is searched as well, so a long
                // description can pull in items whose title and subtitle do not mention the query
                // at all.
                q.isEmpty() || it.title.lowercase().contains(q) || it.subtitle.lowercase().contains(q) ||
                    it.well.lowercase().contains(q)
            }
    }

    // ── Arena sections with their feature lists ──────────────────────────
    val sections = listOf(
        ArenaSection("live", "Live Arena", "👥", "Play with others in real time",
            listOf("1 vs 1 and 2 vs 2", "5 vs 5 team quiz", "Private rooms & friend match", "Random match", "Arabic battle, Quran challenge, memory & IQ battles", "Audio recognition battle"),
            comingSoon = 5),
        ArenaSection("talent", "Talent Lab", "🌟", "Show your skills — practice with feedback",
            listOf("Recitation practice", "Arabic speaking", "Reading challenge", "Writing & art", "Memory & speed challenges", "30-second recordings with AI practice metrics"),
            comingSoon = 6),
        ArenaSection("challenge", "Challenges & Tournaments", "🏅", "Compete fairly, learn more",
            listOf("Daily & weekly challenges", "Deen Championship: qualifiers → round of 64 → … → final",
                "Brackets, replays & statistics", "Leagues: global, country, city, friends, school",
                "Anti-cheat & moderation", "Ranks are for learning — never for who is a 'better Muslim'"),
            comingSoon = 5),
        ArenaSection("iq", "IQ Arena", "🧠", "Logic • Memory • Thinking",
            listOf("Logic, maths, visual, memory, reaction, pattern, spatial and language games", "Adaptive difficulty", "Personal bests"),
            comingSoon = 4),
        ArenaSection("3d", "3D Games", "🎮", "Learning worlds in 3D",
            listOf("Archery Academy", "Quran Quest world", "Arabic World", "Hajj & Umrah Explorer", "Built with a 3D engine and added one by one"),
            comingSoon = 4),
    )

    /**
     * Linear lookup over the five sections, whose ids are "live", "talent", "challenge", "iq" and
     * "3d". Any other id, including a different case, returns null. These ids are separate from
     * ArenaCategory values, so passing a category name does not guarantee a hit: "3d", for
     * example, has no matching string form among the aliases above.
     */
    fun section(id: String) = sections.firstOrNull { it.id == id }

    // Roadmap phases, each paired with a done flag.
    val roadmap = listOf(
        "Phase 1 · Foundation — profile, XP, levels, achievements, quiz engine" to true,
        "Phase 2 · Learning — Arabic, Quran reading, tajweed" to true,
        "Phase 3 · AI — tutor, mistake analysis, personal plan" to true,
        "Phase 4 · Games — puzzles, memory, IQ, reflex, 3D worlds" to false,
        "Phase 5 · Multiplayer — live battles, rooms, tournaments" to false,
        "Phase 6 · Talent — recitation, speaking, creativity" to false,
        "Phase 7 · Enterprise — leagues, school mode, teacher dashboard, CMS" to false,
    )
}
