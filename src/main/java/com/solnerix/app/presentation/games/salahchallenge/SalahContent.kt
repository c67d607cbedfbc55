/*
 * Holds the teaching content of the Salah Challenge and turns it into multiple-choice SQ lists.
 * The content is Arabic reading constants, ordered step lists per level, a dhikr table, rak'ah
 * counts, prayer times and extra questions. Each builder takes the caller's Random, so every
 * shuffle in a round comes from one source, and it works out the answer index only after the final
 * option order is fixed. questions picks a builder and a fixed count for each SMode, daily mixes
 * three questions from each of four builders, and ORDER gets an empty list here.
 */
package com.solnerix.app.presentation.games.salahchallenge

import com.solnerix.app.presentation.games.livequiz.LiveBank
import com.solnerix.app.presentation.games.livequiz.QuizCat
import kotlin.random.Random

/**
 * Content of the Salah Challenge: every step, dhikr and rak'ah fact, plus the question builders for each mode.
 *
 *   - [levels]   = ordered practices
 *   - [dhikr]    = the dhikr said in the prayer and where it is said
 *   - [prayers]  = fard rak'ahs per prayer
 */

object SalahContent {

    // Core prayer readings
    const val TAKBIR = "اللّٰهُ أَكْبَرُ"
    /**
     * These constants fill the arabic field of the SStep entries in levels; the dhikr table below
     * repeats the same texts as its own literals, so editing a constant here does not change the
     * dhikr questions.
     */
    const val FATIHAH = "الْحَمْدُ لِلّٰهِ رَبِّ الْعَالَمِينَ"
    const val RUKU = "سُبْحَانَ رَبِّيَ الْعَظِيمِ"
    /**
     * SAMI is said while rising and RABBANA once standing; the levels keep them as two steps
     * (s_rise, s_stand), so a next question can ask what follows rising.
     */
    const val SAMI = "سَمِعَ اللّٰهُ لِمَنْ حَمِدَهُ"
    const val RABBANA = "رَبَّنَا وَلَكَ الْحَمْدُ"
    const val SUJOOD = "سُبْحَانَ رَبِّيَ الْأَعْلَى"
    const val JALSA = "رَبِّ اغْفِرْ لِي"
    const val TASHAHHUD = "التَّحِيَّاتُ لِلّٰهِ وَالصَّلَوَاتُ وَالطَّيِّبَاتُ"
    const val SALAWAT = "اللّٰهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَعَلَى آلِ مُحَمَّدٍ"
    /**
     * Used by both salam steps; the right and left steps differ only in id, title, pose and
     * detail.
     */
    const val SALAM = "السَّلَامُ عَلَيْكُمْ وَرَحْمَةُ اللّٰهِ"
    /**
     * THANA and TAAWWUDH appear only in the opening and full_rakah levels, between the opening
     * Takbir and Al-Fatihah.
     */
    const val THANA = "سُبْحَانَكَ اللّٰهُمَّ وَبِحَمْدِكَ"
    const val TAAWWUDH = "أَعُوذُ بِاللّٰهِ مِنَ الشَّيْطَانِ الرَّجِيمِ"

    /**
     * Builds a step whose arabic and transliteration are null; the fajr and maghrib levels use it
     * because each of their steps stands for several movements, so next questions drawn from these
     * levels carry a null arabic.
     */
    private fun g(id: String, t: String, pose: String, d: String, ref: String) = SStep(id, t, pose, d, null, null, ref)

    // =====================================================================
    //  PROGRESSION
    // =====================================================================
    val levels: List<OrderLevel> = listOf(
        OrderLevel(
            "wudu", "Wudu", "💧",
            "Wudu as the Prophet ﷺ made it (Uthman's description). Allah lists the face, arms, head and feet in Quran 5:6.",
            listOf(
                SStep("w_niyyah", "Intention (niyyah)", "💭", "Intend in the heart to make wudu for Allah.", null, null, "Sahih al-Bukhari 1"),
                SStep("w_bismillah", "Say Bismillah", "🤲", "Begin with the name of Allah.", "بِسْمِ اللّٰهِ", "Bismillah", "Abu Dawud 101"),
                SStep("w_hands", "Wash both hands ×3", "👐", "Wash the hands up to the wrists three times.", null, null, "Sahih al-Bukhari 159"),
                SStep("w_mouth", "Rinse the mouth ×3", "💧", "Take water into the mouth and rinse.", null, null, "Sahih al-Bukhari 159"),
                SStep("w_nose", "Clean the nose ×3", "👃", "Sniff water into the nose and blow it out.", null, null, "Sahih al-Bukhari 159"),
                SStep("w_face", "Wash the face ×3", "🙂", "From the hairline to the chin, ear to ear.", null, null, "Quran 5:6"),
                SStep("w_arms", "Wash arms to the elbows", "💪", "Right arm first, then left, including the elbows.", null, null, "Quran 5:6"),
                SStep("w_head", "Wipe the head", "🙆", "Wipe over the head with wet hands.", null, null, "Quran 5:6"),
                SStep("w_ears", "Wipe the ears", "👂", "Wipe inside and behind the ears.", null, null, "Abu Dawud 135"),
                SStep("w_feet", "Wash feet to the ankles", "🦶", "Right foot first, then left, including the ankles.", null, null, "Quran 5:6")
            ),
            45
        ),
        OrderLevel(
            "opening", "Starting the prayer", "🧍",
            "From the intention to the recitation.",
            listOf(
                SStep("s_niyyah", "Intention (niyyah)", "💭", "Intend in the heart which prayer you are praying.", null, null, "Sahih al-Bukhari 1"),
                SStep("s_takbir", "Opening Takbir", "🧍", "Raise the hands and say Allahu Akbar — the prayer begins.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 735"),
                SStep("s_thana", "Opening dua", "🧍", "A short praise of Allah before reciting.", THANA, "Subhanaka Allahumma wa bihamdik", "Abu Dawud 775"),
                SStep("s_taawwudh", "Seek refuge", "🧍", "Seek refuge with Allah before reciting the Quran.", TAAWWUDH, "A'udhu billahi minash-shaytanir-rajim", "Quran 16:98"),
                SStep("s_fatihah", "Recite Al-Fatihah", "🧍", "No prayer is complete without Al-Fatihah.", FATIHAH, "Al-hamdu lillahi Rabbil-'alamin", "Sahih al-Bukhari 756"),
                SStep("s_surah", "Recite another surah", "🧍", "Some Quran after Al-Fatihah in the first two rak'ahs.", null, null, "Sahih al-Bukhari 776")
            ),
            30
        ),
        OrderLevel(
            "ruku_sujood", "Ruku to sujood", "🙇",
            "The movements of one rak'ah after the recitation.",
            listOf(
                SStep("s_takbir_ruku", "Takbir, go into ruku", "🙇", "Say Allahu Akbar and bow.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 789"),
                SStep("s_ruku", "Ruku (bowing)", "🙇", "Back straight, hands on knees.", RUKU, "Subhana Rabbiyal-'Adhim", "Sahih Muslim 772"),
                SStep("s_rise", "Rise from ruku", "🧍", "Stand up straight again.", SAMI, "Sami'Allahu liman hamidah", "Sahih al-Bukhari 789"),
                SStep("s_stand", "Praise while standing", "🧍", "Standing straight after ruku.", RABBANA, "Rabbana wa lakal-hamd", "Sahih al-Bukhari 789"),
                SStep("s_takbir_sujood", "Takbir, go into sujood", "🛐", "Say Allahu Akbar and prostrate.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 789"),
                SStep("s_sujood1", "First sujood", "🛐", "Forehead, nose, hands, knees and toes on the ground.", SUJOOD, "Subhana Rabbiyal-A'la", "Sahih al-Bukhari 812; Muslim 772"),
                SStep("s_jalsa", "Sit between the two sajdahs", "🧎", "Sit calmly for a moment.", JALSA, "Rabbighfir li", "Abu Dawud 874"),
                SStep("s_sujood2", "Second sujood", "🛐", "Prostrate a second time.", SUJOOD, "Subhana Rabbiyal-A'la", "Sahih Muslim 772")
            ),
            40
        ),
        OrderLevel(
            "ending", "Ending the prayer", "🧎",
            "The final sitting and the salam.",
            listOf(
                SStep("s_tashahhud", "Tashahhud", "🧎", "Sitting, recite At-Tahiyyat.", TASHAHHUD, "At-tahiyyatu lillahi was-salawatu wat-tayyibat", "Sahih al-Bukhari 831"),
                SStep("s_salawat", "Salawat on the Prophet ﷺ", "🧎", "Send blessings on the Prophet ﷺ (Salat Ibrahimiyyah).", SALAWAT, "Allahumma salli 'ala Muhammad", "Sahih al-Bukhari 3370"),
                SStep("s_dua", "Dua before ending", "🧎", "Ask Allah from the duas taught by the Prophet ﷺ.", null, null, "Sahih al-Bukhari 835"),
                SStep("s_salam_r", "Salam to the right", "↪️", "Turn the head to the right.", SALAM, "As-salamu 'alaykum wa rahmatullah", "Sahih Muslim 582"),
                SStep("s_salam_l", "Salam to the left", "↩️", "Turn the head to the left — the prayer is complete.", SALAM, "As-salamu 'alaykum wa rahmatullah", "Sahih Muslim 582")
            ),
            25
        ),
        OrderLevel(
            "fajr", "Full Fajr (2 rak'ahs)", "🌅",
            "A whole 2-rak'ah prayer from start to salam.",
            listOf(
                g("f_start", "Niyyah & opening Takbir", "🧍", "Begin the prayer with Allahu Akbar.", "Sahih al-Bukhari 735"),
                g("f_read1", "Rak'ah 1: Al-Fatihah + surah", "🧍", "Recited aloud in Fajr.", "Sahih al-Bukhari 756"),
                g("f_ruku1", "Rak'ah 1: ruku & rise", "🙇", "Bow, then stand straight.", "Sahih al-Bukhari 789"),
                g("f_sj1", "Rak'ah 1: two sajdahs", "🛐", "Sujood, sit, sujood.", "Sahih al-Bukhari 789"),
                g("f_up", "Stand for rak'ah 2", "🧍", "Rise with Allahu Akbar.", "Sahih al-Bukhari 789"),
                g("f_read2", "Rak'ah 2: Al-Fatihah + surah", "🧍", "Recite again.", "Sahih al-Bukhari 776"),
                g("f_ruku2", "Rak'ah 2: ruku & rise", "🙇", "Bow, then stand straight.", "Sahih al-Bukhari 789"),
                g("f_sj2", "Rak'ah 2: two sajdahs", "🛐", "Sujood, sit, sujood.", "Sahih al-Bukhari 789"),
                g("f_sit", "Final sitting: Tashahhud & salawat", "🧎", "At-Tahiyyat, then salawat and dua.", "Sahih al-Bukhari 831"),
                g("f_salam", "Salam right and left", "↪️", "The prayer is complete.", "Sahih Muslim 582")
            ),
            50
        ),
        OrderLevel(
            "maghrib", "Maghrib (3 rak'ahs)", "🌇",
            "A 3-rak'ah prayer with the middle sitting.",
            listOf(
                g("m_r1", "Rak'ah 1 (Fatihah + surah, aloud)", "🧍", "Ruku and two sajdahs.", "Sahih al-Bukhari 765"),
                g("m_r2", "Rak'ah 2 (Fatihah + surah, aloud)", "🧍", "Ruku and two sajdahs.", "Sahih al-Bukhari 765"),
                g("m_mid", "Middle sitting: Tashahhud", "🧎", "Sit after two rak'ahs and recite At-Tahiyyat.", "Sahih al-Bukhari 828"),
                g("m_up", "Stand for rak'ah 3", "🧍", "Rise with Allahu Akbar.", "Sahih al-Bukhari 739"),
                g("m_r3", "Rak'ah 3 (Al-Fatihah, quietly)", "🧍", "Ruku and two sajdahs.", "Sahih al-Bukhari 776"),
                g("m_end", "Final Tashahhud, salawat, dua", "🧎", "The last sitting.", "Sahih al-Bukhari 831"),
                g("m_salam", "Salam right and left", "↪️", "Maghrib is complete — 3 rak'ahs.", "Sahih Muslim 582")
            ),
            40
        ),
        OrderLevel(
            "full_rakah", "One complete rak'ah", "⭐",
            "Master level: every step of the first rak'ah.",
            listOf(
                SStep("s_niyyah", "Intention (niyyah)", "💭", "Intend in the heart which prayer you are praying.", null, null, "Sahih al-Bukhari 1"),
                SStep("s_takbir", "Opening Takbir", "🧍", "Raise the hands and say Allahu Akbar — the prayer begins.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 735"),
                SStep("s_thana", "Opening dua", "🧍", "A short praise of Allah before reciting.", THANA, "Subhanaka Allahumma wa bihamdik", "Abu Dawud 775"),
                SStep("s_taawwudh", "Seek refuge", "🧍", "Seek refuge with Allah before reciting the Quran.", TAAWWUDH, "A'udhu billahi minash-shaytanir-rajim", "Quran 16:98"),
                SStep("s_fatihah", "Recite Al-Fatihah", "🧍", "No prayer is complete without Al-Fatihah.", FATIHAH, "Al-hamdu lillahi Rabbil-'alamin", "Sahih al-Bukhari 756"),
                SStep("s_surah", "Recite another surah", "🧍", "Some Quran after Al-Fatihah in the first two rak'ahs.", null, null, "Sahih al-Bukhari 776"),
                SStep("s_takbir_ruku", "Takbir, go into ruku", "🙇", "Say Allahu Akbar and bow.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 789"),
                SStep("s_ruku", "Ruku (bowing)", "🙇", "Back straight, hands on knees.", RUKU, "Subhana Rabbiyal-'Adhim", "Sahih Muslim 772"),
                SStep("s_rise", "Rise from ruku", "🧍", "Stand up straight again.", SAMI, "Sami'Allahu liman hamidah", "Sahih al-Bukhari 789"),
                SStep("s_stand", "Praise while standing", "🧍", "Standing straight after ruku.", RABBANA, "Rabbana wa lakal-hamd", "Sahih al-Bukhari 789"),
                SStep("s_takbir_sujood", "Takbir, go into sujood", "🛐", "Say Allahu Akbar and prostrate.", TAKBIR, "Allahu Akbar", "Sahih al-Bukhari 789"),
                SStep("s_sujood1", "First sujood", "🛐", "Forehead, nose, hands, knees and toes on the ground.", SUJOOD, "Subhana Rabbiyal-A'la", "Sahih al-Bukhari 812; Muslim 772"),
                SStep("s_jalsa", "Sit between the two sajdahs", "🧎", "Sit calmly for a moment.", JALSA, "Rabbighfir li", "Abu Dawud 874"),
                SStep("s_sujood2", "Second sujood", "🛐", "Prostrate a second time.", SUJOOD, "Subhana Rabbiyal-A'la", "Sahih Muslim 772")
            ),
            70
        )
    )

    // =====================================================================
    //  QUIZ BUILDERS
    // =====================================================================

    /** A dhikr said in the prayer and where it is said. Used by the dhikr questions. */
    private data class D(val where: String, val pose: String, val ar: String, val tr: String, val meaning: String, val ref: String)

    /**
     * Ten entries whose ar, tr and where values are all distinct; dhikrQuestions relies on this,
     * since excluding the asked entry by ar or by where removes exactly one, leaves nine
     * candidates for three distractors and lets indexOf find a single match.
     */
    private val dhikr: List<D> = listOf(
        D("opening the prayer and moving between positions", "🧍", "اللّٰهُ أَكْبَرُ", "Allahu Akbar", "Allah is the Greatest", "Sahih al-Bukhari 789"),
        D("ruku (bowing)", "🙇", "سُبْحَانَ رَبِّيَ الْعَظِيمِ", "Subhana Rabbiyal-'Adhim", "Glory be to my Lord, the Magnificent", "Sahih Muslim 772"),
        D("sujood (prostration)", "🛐", "سُبْحَانَ رَبِّيَ الْأَعْلَى", "Subhana Rabbiyal-A'la", "Glory be to my Lord, the Most High", "Sahih Muslim 772"),
        D("rising up from ruku", "🧍", "سَمِعَ اللّٰهُ لِمَنْ حَمِدَهُ", "Sami'Allahu liman hamidah", "Allah hears the one who praises Him", "Sahih al-Bukhari 789"),
        D("standing straight after ruku", "🧍", "رَبَّنَا وَلَكَ الْحَمْدُ", "Rabbana wa lakal-hamd", "Our Lord, to You is all praise", "Sahih al-Bukhari 789"),
        D("sitting between the two sajdahs", "🧎", "رَبِّ اغْفِرْ لِي", "Rabbighfir li", "My Lord, forgive me", "Abu Dawud 874"),
        D("the sitting (tashahhud)", "🧎", "التَّحِيَّاتُ لِلّٰهِ وَالصَّلَوَاتُ وَالطَّيِّبَاتُ", "At-tahiyyatu lillah…", "All greetings are for Allah…", "Sahih al-Bukhari 831"),
        D("sending blessings after the tashahhud", "🧎", "اللّٰهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَعَلَى آلِ مُحَمَّدٍ", "Allahumma salli 'ala Muhammad…", "O Allah, send blessings on Muhammad…", "Sahih al-Bukhari 3370"),
        D("ending the prayer", "↪️", "السَّلَامُ عَلَيْكُمْ وَرَحْمَةُ اللّٰهِ", "As-salamu 'alaykum wa rahmatullah", "Peace and Allah's mercy be upon you", "Sahih Muslim 582"),
        D("standing, before every rak'ah's recitation", "🧍", "الْحَمْدُ لِلّٰهِ رَبِّ الْعَالَمِينَ", "Al-hamdu lillahi Rabbil-'alamin", "All praise is for Allah, Lord of the worlds (Al-Fatihah)", "Sahih al-Bukhari 756")
    )

    //Fard rak'ahs per prayer  | Prayer times. Used by RAKAH mode.
    private val prayers: List<Pair<String, Int>> = listOf("Fajr" to 2, "Dhuhr" to 4, "Asr" to 4, "Maghrib" to 3, "Isha" to 4)
    /**
     * Five entries keyed by prayer name; rakahQuestions excludes the asked prayer by name, so four
     * other descriptions remain and three of them become distractors.
     */
    private val times: List<Pair<String, String>> = listOf(
        "Fajr" to "From true dawn until sunrise",
        "Dhuhr" to "After the sun passes its highest point",
        "Asr" to "Late afternoon",
        "Maghrib" to "Right after sunset",
        "Isha" to "When the night has fully come"
    )

    // Extra quiz questions
    private val extra: List<SQ> = listOf(
        SQ("What must be done before salah if a person is in minor impurity?",
            listOf("Wudu", "Ghusl only", "Nothing", "Fasting"), 0, "Allah commands wudu before standing for prayer.", "Quran 5:6"),
        SQ("Which prayer did Allah call “the middle prayer” to guard strictly?", listOf("Fajr", "Asr", "Maghrib", "Isha"), 1, "The Prophet ﷺ explained the middle prayer is Asr.", "Quran 2:238; Sahih al-Bukhari 4533"),
        SQ("What did the Prophet ﷺ say is the first deed to be judged on the Day of Judgement?", listOf("Salah", "Charity", "Fasting", "Hajj"), 0, "The first deed a servant is accounted for is the prayer.", "Sunan al-Tirmidhi 413"),
        SQ("Prayer in congregation is better than praying alone by…", listOf("2 degrees", "10 degrees", "27 degrees", "70 degrees"), 2, "Congregational prayer is 27 degrees better.", "Sahih al-Bukhari 645"),
        SQ("When is a person closest to Allah in prayer?", listOf("In sujood", "In ruku", "While standing", "At the salam"), 0, "“The closest a servant is to his Lord is while prostrating.”", "Sahih Muslim 482"),
        SQ("“Pray as you have seen me praying” — who said this?", listOf("The Prophet ﷺ", "Abu Bakr", "Umar", "Bilal"), 0, "The Prophet ﷺ taught that his prayer is the model.", "Sahih al-Bukhari 631"),
        SQ("What should be done if you forget part of the prayer?", listOf("Sajdat as-sahw (prostration of forgetfulness)", "Leave the prayer", "Pray it the next day", "Nothing"), 0, "Two prostrations of forgetfulness.", "Sahih al-Bukhari 1224"),
        SQ("What does the adhan call people to?", listOf("Prayer and success", "Fasting", "Charity", "Travel"), 0, "Hayya 'alas-salah, hayya 'alal-falah.", "Sahih al-Bukhari 604")
    )

    // Step sequences of the levels used for the "what comes next" questions
    private val nextSeqs: List<List<SStep>>
        get() = levels
            .filter { setOf("wudu", "full_rakah", "ending", "fajr", "maghrib").contains(it.id) }
            .map { it.steps }

    /**
     * Pairs each step with its successor in every sequence from nextSeqs and keeps the sequence
     * alongside for distractors. The five levels give 9 + 13 + 4 + 9 + 6 = 41 pairs; distinctBy
     * drops any pair whose joined titles repeat, and take(n) returns fewer than n when the pool is
     * smaller. Distractors come only from the same sequence, minus the previous and next titles,
     * with duplicates removed, and up to three are kept. Example: in the ending level with prev
     * "Tashahhud" and next "Salawat on the Prophet ﷺ", exactly three titles remain, so all three
     * are used.
     */
    fun nextQuestions(rnd: Random, n: Int): List<SQ> =
        nextSeqs
            .flatMap { seq -> seq.zipWithNext().map { (prev, next) -> Triple(prev, next, seq) } }
            .distinctBy { it.first.title + it.second.title }
            .shuffled(rnd)
            .take(n)
            .map { (prev, next, seq) ->
                val options = (seq
                    .filter { it.title != next.title && it.title != prev.title }
                    .shuffled(rnd)
                    .map { it.title }
                    .distinct()
                    .take(3) + next.title).shuffled(rnd)
                // The answer index is found by indexOf after the last shuffle, so it follows the
                // correct title wherever it lands. The question passes the next step's Arabic
                // (null for g-built steps) and the previous step's pose, the position the player
                // is in when asked.
                SQ(
                    "After “${prev.title}”, what comes next?",
                    options,
                    options.indexOf(next.title),
                    "${next.title}: ${next.detail}",
                    next.ref,
                    next.arabic,
                    prev.pose
                )
            }

    // Even questions ask for the words of a position, odd ones for the position of the words
    fun dhikrQuestions(rnd: Random, n: Int): List<SQ> =
        dhikr.shuffled(rnd).take(n).mapIndexed { i, d ->
            if (i % 2 == 0) {
                // Even-index questions offer transliterations; distractors are picked from other
                // entries by differing ar, and since every tr is unique, indexOf points only at
                // the asked entry.
                val options = (dhikr.filter { it.ar != d.ar }.shuffled(rnd).take(3).map { it.tr } + d.tr).shuffled(rnd)
                // The where phrases are stored in lower case so that they read inside this
                // sentence; with n = 3 the indices 0 and 2 give two questions of this kind and
                // index 1 one of the other, while with n = 10 all ten entries are used, five of
                // each kind.
                SQ(
                    "What is said in ${d.where}?",
                    options,
                    options.indexOf(d.tr),
                    "${d.tr} — “${d.meaning}”.",
                    d.ref,
                    d.ar,
                    d.pose
                )
            } else {
                // Odd-index questions offer the where phrases themselves as options, with three
                // distractors taken from entries with a different where.
                val options = (dhikr.filter { it.where != d.where }.shuffled(rnd).take(3).map { it.where } + d.where).shuffled(rnd)
                // The answer index is taken from the uncapitalised list; replaceFirstChar changes
                // only the text and keeps the order, so the index still matches. The pose is
                // passed as null here, while even questions pass d.pose, which belongs to the
                // correct where.
                SQ(
                    "${d.ar}\n(${d.tr}) — when is this said?",
                    options.map { option -> option.replaceFirstChar { it.uppercase() } },
                    options.indexOf(d.where),
                    "“${d.meaning}” — said in ${d.where}.",
                    d.ref,
                    d.ar,
                    null
                )
            }
        }

    /**
     * Builds a fixed pool of 21 questions (five rak'ah counts, five prayer times and eleven fixed
     * questions), shuffles it and takes n; a larger n returns the whole pool.
     */
    fun rakahQuestions(rnd: Random, n: Int): List<SQ> {
        val all = ArrayList<SQ>()
        for ((name, count) in prayers) {
            // Options are the fixed list "1" to "4", so the answer index is count - 1. For
            // example, Maghrib's 3 gives index 2, which is "3". This holds only for counts from 1
            // to 4, and these options are not reshuffled.
            all.add(SQ("Fard rak'ahs in $name?", listOf("1", "2", "3", "4"), count - 1, "$name has $count fard rak'ahs.", "Sahih al-Bukhari 350; consensus"))
        }
        for ((name, time) in times) {
            // Each time question takes three of the four other descriptions plus the right one,
            // and finds its index after the shuffle.
            val options = (times.filter { it.first != name }.shuffled(rnd).take(3).map { it.second } + time).shuffled(rnd)
            all.add(SQ("When is $name prayed?", options, options.indexOf(time), "$name: ${time.lowercase()}.", "Sahih Muslim 612"))
        }
        // From here on, each answer index is written by hand against its literal option list; for
        // example, 2 is "Maghrib". Reordering options means updating the index.
        all.add(SQ("Which prayer has 3 fard rak'ahs?", listOf("Fajr", "Asr", "Maghrib", "Isha"), 2, "Maghrib is the only 3-rak'ah prayer.", "Consensus"))
        all.add(SQ("Which prayer has 2 fard rak'ahs?", listOf("Fajr", "Dhuhr", "Maghrib", "Isha"), 0, "Fajr has 2 fard rak'ahs.", "Consensus"))
        // 17 at index 1 matches the sum of the counts in prayers, 2 + 4 + 4 + 3 + 4, but the value
        // is written out rather than computed from that list.
        all.add(SQ("Total fard rak'ahs in a day?", listOf("15", "17", "19", "20"), 1, "2 + 4 + 4 + 3 + 4 = 17.", "Consensus"))
        // Index 1 is "2" and, on the next line, index 0 is "1"; the options are the same numeral
        // list used for the rak'ah counts.
        all.add(SQ("Sajdahs in one rak'ah?", listOf("1", "2", "3", "4"), 1, "Two sajdahs in every rak'ah.", "Consensus"))
        all.add(SQ("Ruku in one rak'ah?", listOf("1", "2", "3", "4"), 0, "One ruku in every rak'ah of a normal prayer.", "Consensus"))
        // Index 1 selects "Dhuhr"; the explanation text is shown as written and is not checked
        // against the options.
        all.add(SQ("Jumu'ah prayer is prayed in place of…", listOf("Fajr", "Dhuhr", "Asr", "Isha"), 1, "Jumu'ah (2 rak'ahs with the khutbah) replaces Dhuhr on Friday.", "Quran 62:9"))
        all.add(SQ("On a journey, a 4-rak'ah prayer is shortened to…", listOf("1", "2", "3", "It is not shortened"), 1, "Qasr: 4 becomes 2. Fajr and Maghrib are not shortened.", "Quran 4:101; Sahih Muslim 686"))
        all.add(SQ("Which prayers are NOT shortened when travelling?", listOf("Fajr & Maghrib", "Dhuhr & Asr", "Asr & Isha", "Dhuhr & Isha"), 0, "Only the 4-rak'ah prayers are shortened.", "Sahih Muslim 685"))
        // Only Fajr among the options is recited aloud in all its rak'ahs, so index 0 is the
        // single correct choice; the quiet question below uses index 2 for "Asr".
        all.add(SQ("In which prayer is the recitation aloud?", listOf("Fajr", "Dhuhr", "Asr", "None"), 0, "Fajr, and the first two rak'ahs of Maghrib and Isha, are recited aloud.", "Sahih al-Bukhari 765, 769"))
        all.add(SQ("In which prayer is the recitation quiet?", listOf("Fajr", "Maghrib", "Asr", "Isha"), 2, "Dhuhr and Asr are recited quietly.", "Sahih al-Bukhari 760"))
        // Index 1 is "After rak'ah 2", which matches the middle sitting step m_mid in the maghrib
        // level.
        all.add(SQ("Where does a middle tashahhud come in Dhuhr?", listOf("After rak'ah 1", "After rak'ah 2", "After rak'ah 3", "There is none"), 1, "In 3- and 4-rak'ah prayers you sit after the second rak'ah.", "Sahih al-Bukhari 828"))
        // The shuffle runs over the whole pool before take, so each call draws a different subset
        // from the same 21 questions.
        return all.shuffled(rnd).take(n)
    }

    // Options are reshuffled and the answer index follows its option
    fun quizQuestions(rnd: Random, n: Int): List<SQ> =
        (LiveBank.of(QuizCat.SALAH).map { SQ(it.prompt, it.options, it.answer, it.explain, it.ref) } + extra)
            .shuffled(rnd)
            .take(n)
            .map { sq ->
                val order = sq.options.indices.shuffled(rnd)
                // order is a shuffled permutation of the option indices; position k of the new
                // list holds old option order[k], and the answer becomes the position at which the
                // old index appears. Example: options [A, B, C, D] with answer 2 (C) and order [3,
                // 2, 0, 1] give [D, C, A, B], and order.indexOf(2) = 1, which is C.
                sq.copy(options = order.map { sq.options[it] }, answer = order.indexOf(sq.answer))
            }

    /**
     * Gives at most twelve questions, three from each builder, mixed by one last shuffle. All four
     * builders and the shuffle draw from the same rnd in left-to-right order, so a seeded Random
     * gives the same set and order only while that call order stays the same.
     */
    fun daily(rnd: Random): List<SQ> =
        (nextQuestions(rnd, 3) + dhikrQuestions(rnd, 3) + rakahQuestions(rnd, 3) + quizQuestions(rnd, 3)).shuffled(rnd)

    /**
     * Each mode has a fixed count; where a pool is smaller than its count, the builder returns the
     * whole pool.
     */
    fun questions(mode: SMode, rnd: Random): List<SQ> = when (mode) {
        SMode.NEXT -> nextQuestions(rnd, 10)
        // Ten equals the size of the dhikr table, so every entry is asked once, five as word
        // questions and five as position questions.
        SMode.DHIKR -> dhikrQuestions(rnd, 10)
        // 30 exceeds the 21-question pool, so RAKAH mode always gets every rak'ah and time
        // question, in shuffled order.
        SMode.RAKAH -> rakahQuestions(rnd, 30)
        SMode.QUIZ -> quizQuestions(rnd, 10)
        SMode.DAILY -> daily(rnd)
        // ORDER produces no multiple-choice questions from this object.
        SMode.ORDER -> emptyList()
    }
}
