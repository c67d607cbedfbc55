/*
 * Builds the five hand-placed game zones as fixed data. Each private builder lays out props at x/z
 * positions and creates four NPCs. Each NPC holds one quest made from a QuestBank question list.
 * The builder then passes these, with the zone's colors and numbers, to one positional Zone
 * constructor. The zones list runs the five builders once, in index order 0 to 4, so zone(i) can
 * fetch a zone by position. QuestBank is the only outside input, and its lists are read, sliced
 * and filtered while each zone is built.
 */
package com.solnerix.app.presentation.games.quranquest

import kotlin.math.abs

/** The five worlds, hand-built like dioramas. */
object QuestWorlds {

    /**
     * Lazy, so the five builders and every QuestBank read inside them run only on the first read
     * of zones, and later reads return the same list. Each zone's list position matches the index
     * its builder passes as the Zone's first argument: village 0 through grand mosque 4.
     */
    val zones: List<Zone> by lazy {
        listOf(village(), mosqueCity(), desert(), library(), grandMosque())
    }

    /**
     * Clamps any index into 0..lastIndex instead of throwing, so zone(-1) returns the village and
     * zone(7) returns the grand mosque. The list always holds five zones, so lastIndex is 4 and
     * the clamp can never produce an empty range.
     */
    fun zone(i: Int): Zone = zones[i.coerceIn(0, zones.lastIndex)]

    // ── 1 · Knowledge Village ───────────────────────────────────────
    private fun village(): Zone {
        // Houses line both sides of the central x = 0 lane: rot is 90 for negative x and -90
        // otherwise, turning each house toward the middle. Scale cycles with i % 3 at 0.15 per
        // step, because % and * bind left to right. The six houses therefore get 1.0, 1.15, 1.3,
        // 1.0, 1.15, 1.3.
        val props = buildList {
            listOf(
                -14f to -14f, 14f to -14f, -16f to 4f, 15f to 6f,
                -10f to 18f, 12f to 18f,
            ).forEachIndexed { i, (x, z) ->
                add(Prop(PropKind.HOUSE, x, z, scale = 1f + i % 3 * 0.15f, rot = if (x < 0) 90f else -90f))
            }
            // The trees added after the well take their scale from position: 0.9 plus 0.06 times
            // abs(x * z % 5). Kotlin's % keeps the sign of the dividend, which is why abs is
            // applied. For (-24, -24), 576 % 5 = 1, giving scale 0.96. For (24, -22), -528 % 5 =
            // -3, giving scale 1.08.
            add(Prop(PropKind.WELL, 0f, -2f))
            // trees scattered like a wood
            listOf(
                -24f to -24f, 24f to -22f, -26f to 10f, 25f to 14f,
                -20f to 26f, 22f to 27f, -6f to -18f, 7f to -17f,
                -27f to -6f, 27f to -4f,
            ).forEach { (x, z) -> add(Prop(PropKind.TREE, x, z, 0.9f + abs(x * z % 5f) * 0.06f)) }
            // lanterns
            listOf(
                -4f to -12f, 4f to -12f, -4f to 8f, 4f to 8f,
                -4f to 22f, 4f to 22f,
            ).forEach { (x, z) -> add(Prop(PropKind.LANTERN, x, z)) }
            // Colors are written as unsigned hex and turned into Int with toInt(), which keeps the
            // bit pattern. A plain 0xFF... literal is above Int.MAX_VALUE, so it would be typed as
            // Long rather than Int.
            add(Prop(PropKind.MARKET_STALL, -7f, 2f, scale = 1f, rot = 90f, accent = 0xFFC0392Bu.toInt()))
            add(Prop(PropKind.MARKET_STALL, 8f, -6f, scale = 1f, rot = -90f, accent = 0xFF2E86DEu.toInt()))
            add(Prop(PropKind.BENCH, 3f, -2f, scale = 1f, rot = 90f))
            // The gate's z of 28 equals the last of the five floats passed to Zone below. The same
            // match holds in every zone (30, 34, 26 and 30), so changing one without the other
            // breaks it.
            add(Prop(PropKind.GATE, 0f, 28f, scale = 1f))
        }
        // Quests take a slice of a QuestBank list with take(n), or the whole list. take returns at
        // most n items, so a shorter list yields fewer questions instead of failing. The two
        // trailing integers grow zone by zone, from 100/25 here up to 300/80 in the grand mosque.
        // seconds is set only on TIMED quests and streak only on TARGET quests, in every zone.
        val npcs = listOf(
            Npc("v_scholar", "Shaykh Harun", NpcRole.SCHOLAR, -5f, -14f, rot = 120f,
                hat = 0xFFF1EDE4u.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Assalamu alaikum, young seeker! Welcome to the Knowledge Village.",
                story = "Every journey of learning begins with the first Surah. Let us see what you know of " +
                    "the Book.",
                quest = quest("q_v1", "The First Steps", QuestKind.KNOWLEDGE, Difficulty.EASY,
                    "Answer questions about the Quran's Surahs and parts.",
                    QuestBank.surahBasics.take(5), 100, 25),
            ),
            Npc("v_teacher", "Ustadha Amina", NpcRole.TEACHER, 7f, -3f, rot = -100f,
                hat = 0xFF2E5E8Cu.toInt(), robe = 0xFF1F3B57u.toInt(),
                intro = "Wa alaikum assalam! Do you love the Arabic language?",
                story = "The Quran was revealed in Arabic. Learn its words and the meanings open up like a garden.",
                quest = quest("q_v2", "Words of the Book", QuestKind.ARABIC, Difficulty.EASY,
                    "Pick the meaning of each Arabic word.", QuestBank.villageArabic.take(5), 100, 25),
            ),
            Npc("v_guide", "Bilal the Guide", NpcRole.GUIDE, -8f, 10f, rot = 160f,
                hat = 0xFF7A5230u.toInt(), robe = 0xFFEFE6D2u.toInt(),
                intro = "Ahlan! I hide clues around the village. Can you find the Surah behind each one?",
                story = "A clue describes a Surah — its opening, its name or its message.",
                quest = quest("q_v3", "Find the Surah", QuestKind.FIND_SURAH, Difficulty.EASY,
                    "Read each clue and name the Surah.", QuestBank.villageFind.take(5), 120, 30),
            ),
            Npc("v_merchant", "Yahya the Merchant", NpcRole.MERCHANT, 8f, 14f, rot = -150f,
                hat = 0xFF1B7A4Du.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Quick, quick! A merchant has no time to waste — and neither will you!",
                story = "Answer before the sand runs out of the hourglass: 30 seconds each.",
                quest = quest("q_v4", "Against the Clock", QuestKind.TIMED, Difficulty.EASY,
                    "30 seconds per question.", QuestBank.villageTimed, 120, 30, seconds = 30),
            ),
        )
        // Zone arguments are positional. In order they are: index, id, title, subtitle, emoji, a
        // label, a number that rises 1, 2, 4, 6, 8 across the zones, topics, ground, two colors, a
        // three-float vector, an accent, five floats, props, NPCs and a question pool. This pool
        // is all of surahBasics plus the first two villageFind items, so it repeats questions
        // already used by q_v1 and q_v3.
        return Zone(
            0, "village", "Knowledge Village",
            "Surah names · Quran basics · Arabic words",
            "🏘️", "Beginner", 1,
            listOf("Surah names", "Ayah knowledge", "Quran basics", "Arabic words"),
            GroundKind.GRASS,
            0xFF8EC9F2u.toInt(), 0xFFCFE3EEu.toInt(),
            floatArrayOf(0.5f, 0.8f, -0.3f),
            0xFF2ECC71,
            34f, 0f, -26f, 0f, 28f,
            props, npcs,
            QuestBank.surahBasics + QuestBank.villageFind.take(2),
        )
    }

    // ── 2 · Mosque City ─────────────────────────────────────────────
    private fun mosqueCity(): Zone {
        // The dome hall sits on the x = 0 axis at z = 12, flanked by two minarets at x = ±9. The
        // fountain sits on the same axis at z = -6.
        val props = buildList {
            // central mosque
            add(Prop(PropKind.DOME_HALL, 0f, 12f, scale = 1.6f, rot = 0f, accent = 0xFF2E86DEu.toInt()))
            add(Prop(PropKind.MINARET, -9f, 6f, scale = 1.3f))
            add(Prop(PropKind.MINARET, 9f, 6f, scale = 1.3f))
            // The colonnade that follows leaves the central span between x = -8 and 8 open. The
            // house blocks after it alternate scale by i % 2, giving 1.1 and 1.3 in turn, and face
            // inward like the village houses.
            add(Prop(PropKind.FOUNTAIN, 0f, -6f, scale = 1.2f))
            // colonnade
            listOf(-14f, -8f, 8f, 14f).forEach { x ->
                add(Prop(PropKind.ARCH, x, -14f, scale = 1f))
            }
            // blocks of houses
            listOf(
                -20f to -20f, 20f to -18f, -22f to 0f, 22f to 2f,
                -20f to 22f, 20f to 22f,
            ).forEachIndexed { i, (x, z) ->
                add(Prop(PropKind.HOUSE, x, z, scale = 1.1f + (i % 2) * 0.2f, rot = if (x < 0) 90f else -90f))
            }
            // Four of these palms flank the central axis at x = ±6. The last two stand near the
            // far house blocks at x = ±14, z = 18.
            listOf(-6f to -20f, 6f to -20f, -6f to 0f, 6f to 0f, -14f to 18f, 14f to 18f).forEach { (x, z) ->
                add(Prop(PropKind.PALM, x, z, scale = 1.1f))
            }
            listOf(-3f to -24f, 3f to -24f, -3f to -10f, 3f to -10f).forEach { (x, z) -> add(Prop(PropKind.LANTERN, x, z)) }
            add(Prop(PropKind.CARPET, 0f, 2f, scale = 1f, rot = 0f, accent = 0xFF8E1B2Eu.toInt()))
            add(Prop(PropKind.GATE, 0f, 30f, scale = 1.1f))
        }
        // KNOWLEDGE quests here take a fixed count, while q_m3 receives all of mosqueArabic and
        // must reach a streak of 3. q_m4 receives all of mosquePuzzle, whose first two items the
        // grand mosque's q_g4 reuses.
        val npcs = listOf(
            Npc("m_imam", "Imam Yusuf", NpcRole.IMAM, -4f, -4f, rot = 90f,
                hat = 0xFFF1EDE4u.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Assalamu alaikum. Sit with me by the fountain.",
                story = "Let me tell you how the revelation began — in a quiet cave, with a single word: Iqra.",
                quest = quest("q_m1", "The Night of Revelation", QuestKind.KNOWLEDGE, Difficulty.MEDIUM,
                    "Questions about how and when the Quran came down.", QuestBank.revelation.take(6), 150, 35),
            ),
            Npc("m_teacher", "Ustadh Kareem", NpcRole.TEACHER, 12f, -8f, rot = -110f,
                hat = 0xFF4A3F7Au.toInt(), robe = 0xFF2B2550u.toInt(),
                intro = "Every Surah's name holds a meaning. Do you know them?",
                story = "The Cave, the Bee, the Iron, the Pen — names that point to the lessons inside.",
                quest = quest("q_m2", "Names and Meanings", QuestKind.KNOWLEDGE, Difficulty.MEDIUM,
                    "Match each Surah to its meaning.", QuestBank.surahMeanings.take(6), 150, 35),
            ),
            Npc("m_lib", "Hafsa", NpcRole.TEACHER, -12f, 4f, rot = 80f,
                hat = 0xFF7A1F3Du.toInt(), robe = 0xFF4D1427u.toInt(),
                intro = "These words fill the masjid every day. Let's learn them.",
                story = "Salah, dhikr, du'a, taqwa — words we say, now let's know them.",
                quest = quest("q_m3", "Words of the Masjid", QuestKind.TARGET, Difficulty.MEDIUM,
                    "Get 3 right in a row to finish.", QuestBank.mosqueArabic, 150, 35, streak = 3),
            ),
            Npc("m_guide", "Zayd the Calligrapher", NpcRole.GUIDE, 6f, 20f, rot = -160f,
                hat = 0xFF8C6D2Eu.toInt(), robe = 0xFF3A2C10u.toInt(),
                intro = "My pages fell and the order is lost! Will you help me put them back?",
                story = "The order of the Surahs is part of the Book. Tap them in order.",
                quest = quest("q_m4", "The Calligrapher's Pages", QuestKind.PUZZLE, Difficulty.MEDIUM,
                    "Tap the items in the right order.", QuestBank.mosquePuzzle, 160, 40),
            ),
        )
        // The pool is all of revelation plus the first two surahMeanings, so it overlaps the
        // questions given to q_m1 and q_m2.
        return Zone(
            1, "mosque_city", "Mosque City",
            "Revelation · Surah meanings · vocabulary",
            "🕌", "Intermediate", 2,
            listOf("Surah identification", "Ayah meaning", "Revelation", "Quran vocabulary"),
            GroundKind.STONE,
            0xFF7FB8E8u.toInt(), 0xFFD8E2EAu.toInt(),
            floatArrayOf(0.4f, 0.85f, -0.35f),
            0xFF2E86DE,
            36f, 0f, -28f, 0f, 30f,
            props, npcs,
            QuestBank.revelation + QuestBank.surahMeanings.take(2),
        )
    }

    // ── 3 · Desert Journey ──────────────────────────────────────────
    private fun desert(): Zone {
        // Dune scale steps by i % 3 in halves, giving 1.4, 1.9 and 2.4 in turn across the ten
        // dunes.
        val props = buildList {
            listOf(
                -22f to -10f, 20f to -16f, -26f to 16f, 24f to 12f,
                -8f to 26f, 14f to 28f, 30f to -30f, -30f to -28f,
                -14f to -26f, 16f to -2f,
            ).forEachIndexed { i, (x, z) -> add(Prop(PropKind.DUNE, x, z, scale = 1.4f + (i % 3) * 0.5f)) }
            // Tent rotation is derived from x at 7 degrees per unit: x = -6 gives -42, x = 10
            // gives 70 and x = -14 gives -98.
            listOf(-6f to -12f, 10f to 8f, -14f to 6f).forEach { (x, z) ->
                add(Prop(PropKind.TENT, x, z, scale = 1.2f, rot = x * 7f, accent = 0xFFB03A2Eu.toInt()))
            }
            // palm oases
            listOf(-4f to -4f, 4f to -4f, 2f to 0f).forEach { (x, z) ->
                add(Prop(PropKind.PALM, x + 18f, z + 22f, scale = 1.2f))
            }
            // The oasis palms above are offsets shifted by (18, 22), landing at (14, 18), (22, 18)
            // and (20, 22). That places them around this well at (18, 20).
            add(Prop(PropKind.WELL, 18f, 20f, scale = 1.1f))
            listOf(-18f to -20f, 6f to 18f, 24f to -4f, -26f to 2f, 0f to 10f).forEach { (x, z) ->
                add(Prop(PropKind.ROCK, x, z, scale = 1.3f))
            }
            // This zone's gate z of 34 again equals the last of the five Zone floats.
            add(Prop(PropKind.GATE, 0f, 34f, scale = 1.2f))
        }
        // q_d1 takes the first three desertClues and q_d4 drops those same three, so the two CLUES
        // quests never share a clue. q_d4 gets every remaining item, however many there are. q_d2
        // and q_d3 each receive a whole list.
        val npcs = listOf(
            Npc("d_guide", "Khalid the Caravan Guide", NpcRole.GUIDE, 3f, -24f, rot = -170f,
                hat = 0xFF6B4A2Bu.toInt(), robe = 0xFFEFE6D2u.toInt(),
                intro = "The desert keeps its secrets. Three glowing scrolls lie hidden across the dunes.",
                story = "Walk to each pillar of light. Read the clue and name the Surah it points to.",
                quest = quest("q_d1", "Scrolls of the Dunes", QuestKind.CLUES, Difficulty.MEDIUM,
                    "Find 3 glowing scrolls and solve each clue.",
                    QuestBank.desertClues.take(3), 200, 50),
            ),
            Npc("d_story", "Grandfather Salim", NpcRole.SCHOLAR, -10f, -8f, rot = 60f,
                hat = 0xFF3D5A40u.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Sit by the fire, child. Let me tell you of the Prophets.",
                story = "Nuh and his Ark, Ibrahim and the Ka'bah, Dawud and the Zabur…",
                quest = quest("q_d2", "Stories by the Fire", QuestKind.KNOWLEDGE, Difficulty.MEDIUM,
                    "Questions on the Prophets in the Quran.", QuestBank.prophets, 170, 40),
            ),
            Npc("d_trader", "Rashid the Trader", NpcRole.MERCHANT, 12f, 4f, rot = -90f,
                hat = 0xFF7A1B2Eu.toInt(), robe = 0xFF2B1B10u.toInt(),
                intro = "Three in a row and I'll give you water for the road!",
                story = "Surah names hide animals, tribes, the sun and the earth.",
                quest = quest("q_d3", "The Trader's Bet", QuestKind.TARGET, Difficulty.MEDIUM,
                    "Get 3 right in a row.", QuestBank.desertTarget, 170, 40, streak = 3),
            ),
            Npc("d_scout", "Layla the Scout", NpcRole.GUIDE, -16f, 20f, rot = 140f,
                hat = 0xFF2B4A6Bu.toInt(), robe = 0xFF1B2B3Du.toInt(),
                intro = "More scrolls were seen near the oasis. Will you go?",
                story = "These clues are harder — stories of caves, wise fathers and a Prophet's mother.",
                quest = quest("q_d4", "The Oasis Scrolls", QuestKind.CLUES, Difficulty.MEDIUM,
                    "Find 3 more scrolls.", QuestBank.desertClues.drop(3), 200, 50),
            ),
        )
        // Only this zone passes an extra final argument: three x/z points, as many as the clues
        // q_d1 receives. The pool combines every desertClues item with the first four prophets.
        return Zone(
            2, "desert", "Desert Journey",
            "Hidden clues · checkpoints · stories",
            "🏜️", "Adventure", 4,
            listOf("Hidden Quran clues", "Checkpoints", "Stories of the Prophets", "Puzzles"),
            GroundKind.SAND,
            0xFFF2C88Au.toInt(), 0xFFF0D9B0u.toInt(),
            floatArrayOf(0.6f, 0.7f, -0.2f),
            0xFFE67E22,
            40f, 0f, -32f, 0f, 34f,
            props, npcs,
            QuestBank.desertClues + QuestBank.prophets.take(4),
            listOf(-20f to -2f, 22f to -22f, 4f to 18f),
        )
    }

    // ── 4 · Islamic Library ─────────────────────────────────────────
    private fun library(): Zone {
        // Inner shelves: four rows at z = -14 + row * 9, that is -14, -5, 4 and 13. Each row has
        // one shelf on each side at x = ±8, with rot = side * 90 so both face the middle.
        val props = buildList {
            // rows of bookshelves
            for (row in 0 until 4) {
                listOf(-1f, 1f).forEach { side ->
                    add(Prop(PropKind.SHELF, side * 8f, -14f + row * 9f, scale = 1f, rot = side * 90f))
                }
            }
            // Outer shelves: three rows at z = -10, 0 and 10, at x = ±20 and turned the same way.
            // Together with the inner rows this makes fourteen shelves.
            for (row in 0 until 3) {
                listOf(-1f, 1f).forEach { side ->
                    add(Prop(PropKind.SHELF, side * 20f, -10f + row * 10f, scale = 1f, rot = side * 90f))
                }
            }
            // columns
            listOf(
                -14f to -18f, 14f to -18f, -14f to 18f, 14f to 18f, -14f to 0f, 14f to 0f,
            ).forEach { (x, z) -> add(Prop(PropKind.PILLAR, x, z, scale = 1.2f)) }
            // central reading carpet + lanterns
            add(Prop(PropKind.CARPET, 0f, 0f, scale = 1.6f, rot = 0f, accent = 0xFF1F4D7Au.toInt()))
            // The fountain shares the x = 0 axis with the reading carpet, 12 units past it.
            add(Prop(PropKind.FOUNTAIN, 0f, 12f, scale = 0.9f))
            listOf(-3f to -18f, 3f to -18f, -3f to 6f, 3f to 6f).forEach { (x, z) -> add(Prop(PropKind.LANTERN, x, z)) }
            // The two benches mirror each other at x = ±4 with opposite rotations, so they face
            // each other across the axis.
            add(Prop(PropKind.BENCH, -4f, -6f, scale = 1f, rot = 90f))
            add(Prop(PropKind.BENCH, 4f, -6f, scale = 1f, rot = -90f))
            add(Prop(PropKind.GATE, 0f, 26f, scale = 1f))
        }
        // tafsir.take(6) and tafsir.drop(6) split one list between q_l1 and q_l2 with no overlap,
        // so q_l2 gets whatever lies past the sixth item. q_l3 must reach a streak of 4 from all
        // of libraryArabic. q_l4 receives all of libraryPuzzle, which q_g4 reuses in full.
        val npcs = listOf(
            Npc("l_librarian", "Librarian Maryam", NpcRole.LIBRARIAN, -4f, -14f, rot = 90f,
                hat = 0xFF3A2C5Eu.toInt(), robe = 0xFF251C3Du.toInt(),
                intro = "Shh… welcome to the Library. Every book here explains the Book.",
                story = "Tafsir is understanding what the ayat mean. Let's test your understanding.",
                quest = quest("q_l1", "Pages of Tafsir", QuestKind.KNOWLEDGE, Difficulty.HARD,
                    "Questions on the meanings of the ayat.", QuestBank.tafsir.take(6), 220, 55),
            ),
            Npc("l_scholar", "Shaykh Abdullah", NpcRole.SCHOLAR, 4f, -2f, rot = -90f,
                hat = 0xFFF1EDE4u.toInt(), robe = 0xFF9C1B1Bu.toInt(),
                intro = "Surahs are connected like pearls on a string.",
                story = "Some come in pairs, some share a theme. Can you see the connections?",
                quest = quest("q_l2", "Pearls on a String", QuestKind.TIMED, Difficulty.HARD,
                    "Answer within 25 seconds each.", QuestBank.tafsir.drop(6), 230, 55, seconds = 25),
            ),
            Npc("l_linguist", "Ustadh Idris", NpcRole.TEACHER, -4f, 10f, rot = 100f,
                hat = 0xFF1F4D3Au.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Arabic roots are like seeds — one root grows many words.",
                story = "Tawbah, Iman, 'Adl, Haqq… let's learn the deeper words.",
                quest = quest("q_l3", "Roots of Meaning", QuestKind.TARGET, Difficulty.HARD,
                    "Get 4 right in a row.", QuestBank.libraryArabic, 220, 55, streak = 4),
            ),
            Npc("l_keeper", "Keeper of Manuscripts", NpcRole.LIBRARIAN, 5f, 18f, rot = -120f,
                hat = 0xFF5E3A1Fu.toInt(), robe = 0xFF2B1B10u.toInt(),
                intro = "An old manuscript has lost its order. Only a careful reader can fix it.",
                story = "Order by position, or by number of ayat. Think carefully.",
                quest = quest("q_l4", "The Old Manuscript", QuestKind.PUZZLE, Difficulty.HARD,
                    "Arrange each set correctly.", QuestBank.libraryPuzzle, 240, 60),
            ),
        )
        // tafsir.take(8) holds all six q_l1 questions plus the first two of q_l2, followed by the
        // first two libraryArabic items.
        return Zone(
            3, "library", "Islamic Library",
            "Tafsir lessons · connections · vocabulary",
            "📚", "Advanced", 6,
            listOf("Tafsir-based lessons", "Surah connections", "Arabic vocabulary", "Quran knowledge"),
            GroundKind.TILE,
            0xFF5E7FA8u.toInt(), 0xFFB9C4D3u.toInt(),
            floatArrayOf(0.35f, 0.9f, -0.25f),
            0xFF8E44AD,
            30f, 0f, -24f, 0f, 26f,
            props, npcs,
            QuestBank.tafsir.take(8) + QuestBank.libraryArabic.take(2),
        )
    }

    // ── 5 · Grand Mosque ────────────────────────────────────────────
    private fun grandMosque(): Zone {
        // A scale of 2.4 makes this the largest DOME_HALL in any zone (the mosque city's is 1.6).
        // It sits on the x = 0 axis at z = 18.
        val props = buildList {
            add(Prop(PropKind.DOME_HALL, 0f, 18f, scale = 2.4f, rot = 0f, accent = 0xFF1B7A4Du.toInt()))
            // The four minarets stand at the corners of the rectangle x = ±16, z = 10 to 28, which
            // encloses the hall's position.
            listOf(-16f to 10f, 16f to 10f, -16f to 28f, 16f to 28f).forEach { (x, z) ->
                add(Prop(PropKind.MINARET, x, z, scale = 1.8f))
            }
            // grand arcade
            for (i in -3..3) add(Prop(PropKind.ARCH, i * 5f, -2f, scale = 1.1f))
            // The arcade before this runs i over -3..3, placing seven arches at x = -15 to 15 in
            // steps of 5 along z = -2. The fountain lies on the same axis at z = -14.
            add(Prop(PropKind.FOUNTAIN, 0f, -14f, scale = 1.6f))
            listOf(-4f to -28f, 4f to -28f, -4f to -20f, 4f to -20f, -4f to -8f, 4f to -8f)
                .forEach { (x, z) -> add(Prop(PropKind.LANTERN, x, z)) }
            listOf(-26f to -26f, 26f to -26f, -28f to 0f, 28f to 0f).forEach { (x, z) ->
                add(Prop(PropKind.PALM, x, z, scale = 1.3f))
            }
            listOf(-20f to -16f, 20f to -16f).forEach { (x, z) -> add(Prop(PropKind.PILLAR, x, z, scale = 1.4f)) }
            add(Prop(PropKind.GATE, 0f, 30f, scale = 1.4f))
        }
        // q_g1 and q_g2 split grandMixed at its sixth item the way the library splits tafsir. q_g3
        // keeps every question in QuestBank.all that is not EASY and not a puzzle, evaluated when
        // this builder runs on the first read of zones. q_g4 joins two mosque puzzles with all
        // library puzzles.
        val npcs = listOf(
            Npc("g_imam", "Imam of the Grand Mosque", NpcRole.IMAM, -6f, -20f, rot = 70f,
                hat = 0xFFF1EDE4u.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Assalamu alaikum, traveller. You have come a long way.",
                story = "Here every question mixes all you have learned. Are you ready?",
                quest = quest("q_g1", "All Roads Meet", QuestKind.KNOWLEDGE, Difficulty.HARD,
                    "Mixed questions from every zone.", QuestBank.grandMixed.take(6), 260, 70),
            ),
            Npc("g_muadhin", "The Mu'adhin", NpcRole.GUIDE, 9f, -10f, rot = -100f,
                hat = 0xFF2B4A6Bu.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "The call to prayer waits for no one — answer quickly!",
                story = "20 seconds a question. Stay calm and trust what you learned.",
                quest = quest("q_g2", "Before the Adhan", QuestKind.TIMED, Difficulty.HARD,
                    "20 seconds per question.", QuestBank.grandMixed.drop(6), 280, 70, seconds = 20),
            ),
            Npc("g_hafiz", "Hafiz Umar", NpcRole.SCHOLAR, -10f, 4f, rot = 100f,
                hat = 0xFF1B4D3Au.toInt(), robe = 0xFFFFFFFFu.toInt(),
                intro = "Five right in a row — that is the mark of a true student.",
                story = "Questions from across the Quran. A wrong answer resets your count.",
                quest = quest("q_g3", "The Unbroken Chain", QuestKind.TARGET, Difficulty.HARD,
                    "Get 5 right in a row.",
                    QuestBank.all.filter { it.difficulty != Difficulty.EASY && !it.puzzle }, 300, 80, streak = 5),
            ),
            Npc("g_keeper", "Keeper of the Lanterns", NpcRole.LIBRARIAN, 10f, 6f, rot = -80f,
                hat = 0xFF5E3A1Fu.toInt(), robe = 0xFF2B1B10u.toInt(),
                intro = "Light each lantern by putting the order right.",
                story = "The Mushaf's order, and the length of its Surahs.",
                quest = quest("q_g4", "Lanterns of Order", QuestKind.PUZZLE, Difficulty.HARD,
                    "Arrange each set correctly.",
                    QuestBank.mosquePuzzle.take(2) + QuestBank.libraryPuzzle, 300, 80),
            ),
        )
        // The pool is the same six grandMixed questions as q_g1, the last two tafsir items and the
        // first two revelation items. takeLast and take return fewer items if a list is shorter.
        return Zone(
            4, "grand_mosque", "Grand Mosque",
            "Mixed challenges · timed · final test",
            "🌙", "Master", 8,
            listOf("Mixed challenges", "Timed quiz", "The Final Knowledge Test"),
            GroundKind.MARBLE,
            0xFF2B3A67u.toInt(), 0xFF4A5480u.toInt(),
            floatArrayOf(0.3f, 0.7f, 0.4f),
            0xFFF2C14E,
            40f, 0f, -34f, 0f, 30f,
            props, npcs,
            QuestBank.grandMixed.take(6) + QuestBank.tafsir.takeLast(2) + QuestBank.revelation.take(2),
        )
    }
}
