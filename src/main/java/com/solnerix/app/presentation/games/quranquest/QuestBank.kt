/*
 * Holds the fixed quiz content for Quran Quest as one singleton object, with one read-only list
 * per game section, each built when the object is first initialized from the q, word and order
 * helpers. The q entries pass an id, a prompt, a list of options, a zero-based position of the
 * right option, an explanation, a source and an optional Difficulty. For example, in b3 position 2
 * picks "114" from "99", "110", "114", "120". The order entries carry no position, and each lists
 * its items in the sequence its explanation gives. The lazy all property joins thirteen of these
 * lists into one pool, so the two puzzle lists and the Ramadan list have to be read on their own.
 */
package com.solnerix.app.presentation.games.quranquest

/**
 * Question banks for Quran Quest, grouped by game section.
 */
object QuestBank {

    /** Every bank except the ordering puzzles and the Ramadan set. */
    val all: List<Question> by lazy {
        // lazy is needed because all is declared above the lists it reads. Object properties
        // initialize top to bottom, so an eager initializer would run while surahBasics and the
        // rest are still null and would fail. Deferring to first access builds the combined list
        // once, after every bank exists, and caches it. The plus chain keeps section order and
        // does not remove duplicates. As written, the ids stay distinct, with w1 to w21 spread
        // over the three vocabulary banks. The list sizes 8+8+6+5+8+8+6+6+6+7+12+7+12 give 99
        // questions.
        surahBasics + villageArabic + villageFind + villageTimed + revelation +
            surahMeanings + mosqueArabic + desertClues + prophets + desertTarget +
            tafsir + libraryArabic + grandMixed
    }

    // ---- Surah basics ---------------------------------------------------------

    val surahBasics: List<Question> = listOf(
        q("b1", "Which is the first Surah of the Quran?",
            listOf("Al-Fatiha", "Al-Baqarah", "Al-Ikhlas", "An-Nas"), 0,
            "Al-Fatiha (The Opening) opens the Mushaf and is recited in every rak'ah of salah.",
            "Surah 1"),
        q("b2", "Which is the last Surah of the Quran?",
            listOf("Al-Falaq", "An-Nas", "Al-Ikhlas", "Al-Kawthar"), 1,
            "An-Nas (Mankind) is Surah 114, the last in the Mushaf.", "Surah 114"),
        q("b3", "How many Surahs are in the Quran?",
            listOf("99", "110", "114", "120"), 2,
            "The Quran has 114 Surahs.", "Mushaf"),
        q("b4", "Which Surah has 7 ayat and is called Umm al-Kitab (Mother of the Book)?",
            listOf("Al-Ikhlas", "Al-Fatiha", "Al-Asr", "Al-Kawthar"), 1,
            "Al-Fatiha has 7 ayat and is also called the Seven Oft-Repeated (as-Sab' al-Mathani).",
            "Surah 1; 15:87"),
        q("b5", "The Quran is divided into how many Juz' (parts)?",
            listOf("20", "30", "40", "60"), 1,
            "The Quran is divided into 30 Juz', which makes it easy to read one part a day in Ramadan.",
            "Mushaf"),
        q("b6", "In which language was the Quran revealed?",
            listOf("Hebrew", "Persian", "Arabic", "Aramaic"), 2,
            "Allah says He sent it down as an Arabic Quran so that you may understand.", "12:2"),
        q("b7", "Which angel brought the revelation to the Prophet ﷺ?",
            listOf("Mika'il", "Jibril", "Israfil", "Malik"), 1,
            "Jibril (Gabriel) brought the Quran down to the heart of the Prophet ﷺ.", "2:97"),
        q("b8", "How many ayat does Surah Al-Ikhlas have?",
            listOf("3", "4", "5", "6"), 1,
            "Al-Ikhlas (Surah 112) has 4 ayat about the Oneness of Allah.", "Surah 112"),
    )

    // ---- Village (Arabic vocabulary) -----------------------------------------

    val villageArabic: List<Question> = listOf(
        word("w1", "كِتَاب", "Kitab", listOf("Pen", "Book", "House", "Light"), 1,
            "Kitab means book. The Quran calls itself \"al-Kitab\" — the Book."),
        word("w2", "رَبّ", "Rabb", listOf("Lord", "King", "Friend", "Teacher"), 0,
            "Rabb means Lord — the One who creates, owns and takes care. It appears in " +
                "Al-Fatiha: Rabb al-'Alamin."),
        word("w3", "نُور", "Nur", listOf("Fire", "Star", "Light", "Sun"), 2,
            "Nur means light. Surah 24 is named An-Nur (The Light)."),
        word("w4", "صَبْر", "Sabr", listOf("Patience", "Prayer", "Charity", "Fasting"), 0,
            "Sabr means patience and steadfastness — praised many times in the Quran."),
        word("w5", "عِلْم", "'Ilm", listOf("Wealth", "Knowledge", "Strength", "Time"), 1,
            "'Ilm means knowledge. \"My Lord, increase me in knowledge.\" (20:114)"),
        word("w6", "قَلْب", "Qalb", listOf("Hand", "Eye", "Heart", "Mind"), 2,
            "Qalb means heart. Hearts find rest in the remembrance of Allah (13:28)."),
        word("w7", "سَلَام", "Salam", listOf("Peace", "Gift", "Victory", "Journey"), 0,
            "Salam means peace. As-Salam is also one of the names of Allah (59:23)."),
        word("w8", "رَحْمَة", "Rahmah", listOf("Justice", "Mercy", "Power", "Wisdom"), 1,
            "Rahmah means mercy. Ar-Rahman and Ar-Rahim come from the same root."),
    )

    // ---- Village (Find the Surah) ----------------------------------------------

    val villageFind: List<Question> = listOf(
        q("f1", "Clue: I begin with \"Alhamdulillah\" and I am recited in every rak'ah. " +
                "Which Surah am I?",
            listOf("Al-Fatiha", "Al-Ikhlas", "Al-Falaq", "An-Nas"), 0,
            "Al-Fatiha begins with praise of Allah. (Al-An'am, Al-Kahf, Saba and Fatir also " +
                "begin with Alhamdulillah.)", "1:2"),
        q("f2", "Clue: I am short, I teach that Allah is One and has no equal, and I equal a " +
                "third of the Quran.",
            listOf("Al-Kafirun", "Al-Ikhlas", "Al-Asr", "Al-Fil"), 1,
            "The Prophet ﷺ said Al-Ikhlas is equal to a third of the Quran.",
            "Sahih al-Bukhari 5013"),
        q("f3", "Clue: I am the longest Surah, named after a cow.",
            listOf("Al-An'am", "Al-Baqarah", "Al-Imran", "An-Nisa"), 1,
            "Al-Baqarah (The Cow) is Surah 2 and has 286 ayat — the longest Surah.", "Surah 2"),
        q("f4", "Clue: I am the shortest Surah, and my name means \"Abundance\".",
            listOf("Al-Kawthar", "Al-Asr", "An-Nasr", "Al-Masad"), 0,
            "Al-Kawthar (Surah 108) has 3 short ayat. Al-Kawthar is abundant good, including " +
                "a river in Paradise.", "Surah 108"),
        q("f5", "Clue: I am the last Surah, and I seek refuge with the Lord of mankind.",
            listOf("Al-Falaq", "Al-Ikhlas", "An-Nas", "Al-Kafirun"), 2,
            "An-Nas (Surah 114) seeks refuge from the whisperer who withdraws.", "Surah 114"),
        q("f6", "Clue: My name means \"The Daybreak\" and I seek refuge from the evil of envy.",
            listOf("Al-Fajr", "Al-Falaq", "Ad-Duha", "Ash-Shams"), 1,
            "Al-Falaq (Surah 113) — The Daybreak.", "113:1, 113:5"),
    )

    // ---- Village (timed) ---------------------------------------------

    val villageTimed: List<Question> = listOf(
        q("t1", "Which Surah comes right after Al-Fatiha?",
            listOf("Al-Imran", "Al-Baqarah", "An-Nisa", "Al-Ma'idah"), 1, "Al-Baqarah is Surah 2.", "Mushaf"),
        q("t2", "Surah Al-Ikhlas is Surah number…",
            listOf("108", "110", "112", "114"), 2, "Al-Ikhlas is Surah 112.", "Surah 112"),
        q("t3", "How many ayat does An-Nas have?",
            listOf("4", "5", "6", "7"), 2, "An-Nas has 6 ayat.", "Surah 114"),
        q("t4", "How many ayat does Al-Falaq have?",
            listOf("4", "5", "6", "8"), 1, "Al-Falaq has 5 ayat.", "Surah 113"),
        q("t5", "What does \"Al-Fatiha\" mean?",
            listOf("The Opening", "The Light", "The Book", "The Mercy"), 0,
            "Al-Fatiha means The Opening.", "Surah 1"),
    )

    // ---- Revelation ------------------------------------------------

    val revelation: List<Question> = listOf(
        q("r1", "Which Surah contains the first revealed words, \"Read!\" (Iqra)?",
            listOf("Al-Fatiha", "Al-Muddaththir", "Al-Alaq", "Al-Qalam"), 2,
            "The first revelation was the opening ayat of Al-Alaq (96:1–5) in the Cave of Hira.",
            "96:1–5; Sahih al-Bukhari 3", Difficulty.MEDIUM),
        q("r2", "Where did the first revelation come to the Prophet ﷺ?",
            listOf("Masjid al-Haram", "Cave of Hira", "Cave of Thawr", "Madinah"), 1,
            "It came in the Cave of Hira on Jabal an-Nur near Makkah.",
            "Sahih al-Bukhari 3", Difficulty.MEDIUM),
        q("r3", "In which month was the Quran sent down?",
            listOf("Muharram", "Rajab", "Sha'ban", "Ramadan"), 3,
            "\"The month of Ramadan in which the Quran was revealed…\"", "2:185", Difficulty.EASY),
        q("r4", "The night the Quran was sent down is better than how many months?",
            listOf("100", "1,000", "10,000", "70"), 1,
            "Laylat al-Qadr is better than a thousand months.", "97:3", Difficulty.MEDIUM),
        q("r5", "About how many years did the revelation of the Quran take?",
            listOf("10", "15", "23", "40"), 2,
            "The Quran was revealed gradually over about 23 years — in Makkah and then Madinah.",
            "17:106; Seerah", Difficulty.MEDIUM),
        q("r6", "Which Surah does NOT begin with \"Bismillah\"?",
            listOf("Al-Anfal", "At-Tawbah", "Yunus", "Hud"), 1,
            "At-Tawbah (Surah 9) is the only Surah without Bismillah at its start.",
            "Surah 9", Difficulty.MEDIUM),
        q("r7", "Which Surah contains Bismillah twice?",
            listOf("An-Naml", "Al-Baqarah", "Maryam", "Ya-Sin"), 0,
            "An-Naml has Bismillah at the start and inside the letter of Sulayman (27:30).",
            "27:30", Difficulty.HARD),
        q("r8", "Under which Khalifah was the Quran gathered into one book for the first time?",
            listOf("Abu Bakr", "Umar", "Uthman", "Ali"), 0,
            "Abu Bakr had it gathered after many reciters were martyred at Yamamah; " +
                "Uthman later sent out standard copies.",
            "Sahih al-Bukhari 4986", Difficulty.HARD),
    )

    // ---- Surah meanings -----------------------------------------------

    val surahMeanings: List<Question> = listOf(
        q("m1", "What does \"Al-Kahf\" mean?",
            listOf("The Mountain", "The Cave", "The Sea", "The Garden"), 1,
            "Al-Kahf (Surah 18) — The Cave, telling the story of the young believers in the cave.",
            "Surah 18"),
        q("m2", "What does \"Al-Mulk\" mean?",
            listOf("The Dominion", "The King's Gate", "The Angels", "The Night"), 0,
            "Al-Mulk (Surah 67) — The Dominion / Sovereignty.", "Surah 67"),
        q("m3", "What does \"An-Nahl\" mean?",
            listOf("The Ant", "The Spider", "The Bee", "The Elephant"), 2,
            "An-Nahl (Surah 16) — The Bee.", "Surah 16"),
        q("m4", "What does \"Al-Hadid\" mean?",
            listOf("Gold", "Iron", "Stone", "Silver"), 1,
            "Al-Hadid (Surah 57) — Iron.", "Surah 57"),
        q("m5", "What does \"Al-Asr\" mean?",
            listOf("The Time", "The Dawn", "The Sun", "The Night"), 0,
            "Al-Asr (Surah 103) — The (Declining) Time.", "Surah 103"),
        q("m6", "What does \"Al-Qalam\" mean?",
            listOf("The Book", "The Word", "The Pen", "The Tablet"), 2,
            "Al-Qalam (Surah 68) — The Pen.", "Surah 68"),
        q("m7", "What does \"Al-Ankabut\" mean?",
            listOf("The Spider", "The Bee", "The Ant", "The Camel"), 0,
            "Al-Ankabut (Surah 29) — The Spider.", "Surah 29"),
        q("m8", "What does \"Ad-Duha\" mean?",
            listOf("The Night", "The Morning Brightness", "The Stars", "The Rain"), 1,
            "Ad-Duha (Surah 93) — The Morning Brightness.", "Surah 93"),
    )

    // ---- Mosque (Arabic vocabulary) ----------------------------------------------

    val mosqueArabic: List<Question> = listOf(
        word("w9", "صَلَاة", "Salah", listOf("Fasting", "Prayer", "Charity", "Pilgrimage"), 1,
            "Salah is the prayer — \"Establish the prayer.\" (2:43)"),
        word("w10", "هُدًى", "Huda", listOf("Guidance", "Reward", "Promise", "Sign"), 0,
            "Huda means guidance. The Quran is \"guidance for the God-conscious\" (2:2)."),
        word("w11", "ذِكْر", "Dhikr", listOf("Remembrance", "Journey", "Gratitude", "Fear"), 0,
            "Dhikr means remembrance — \"Remember Me, I will remember you.\" (2:152)"),
        word("w12", "تَقْوَى", "Taqwa", listOf("Wealth", "God-consciousness", "Bravery", "Knowledge"), 1,
            "Taqwa is being mindful of Allah. Fasting was prescribed so that you may gain taqwa (2:183)."),
        word("w13", "شُكْر", "Shukr", listOf("Gratitude", "Patience", "Hope", "Trust"), 0,
            "Shukr means gratitude — \"If you are grateful, I will surely increase you.\" (14:7)"),
        word("w14", "دُعَاء", "Du'a", listOf("Supplication", "Charity", "Recitation", "Pilgrimage"), 0,
            "Du'a means supplication — \"Call upon Me; I will respond to you.\" (40:60)"),
    )

    // ---- Mosque (Puzzle / Order) -----------------------------------------------

    val mosquePuzzle: List<Question> = listOf(
        order("p1", "Arrange these Surahs in their order in the Quran",
            listOf("Al-Fatiha", "Al-Baqarah", "Al-Imran", "An-Nisa"),
            "The Mushaf opens: Al-Fatiha (1), Al-Baqarah (2), Al-Imran (3), An-Nisa (4).",
            "Surahs 1–4"),
        order("p2", "Arrange the last four Surahs in order",
            listOf("Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"),
            "The Mushaf ends: Al-Masad (111), Al-Ikhlas (112), Al-Falaq (113), An-Nas (114).",
            "Surahs 111–114"),
        order("p3", "Arrange the words of the Basmalah in order",
            listOf("Bismillah", "ar-Rahman", "ar-Rahim"),
            "\"In the name of Allah, the Most Gracious, the Most Merciful.\"",
            "1:1", Difficulty.EASY),
        order("p4", "Arrange in Quran order",
            listOf("Yunus", "Hud", "Yusuf", "Ibrahim"),
            "Yunus (10), Hud (11), Yusuf (12), then Ar-Ra'd (13) and Ibrahim (14).",
            "Surahs 10–14"),
    )

    // ---- Desert (Story Clues) ------------------------------------------------------

    val desertClues: List<Question> = listOf(
        q("c1", "Clue scroll: \"I tell of an army with elephants that came to destroy the " +
                "Ka'bah, and birds that stopped them.\"",
            listOf("Al-Fil", "Quraysh", "Al-Ma'un", "Al-Humazah"), 0,
            "Surah Al-Fil (105) — the Year of the Elephant, the year the Prophet ﷺ was born.",
            "105:1–5", Difficulty.MEDIUM),
        q("c2", "Clue scroll: \"I am named after a Prophet who was swallowed by a great fish.\"",
            listOf("Hud", "Yunus", "Nuh", "Ibrahim"), 1,
            "Surah Yunus (10). The story of the fish is told in As-Saffat (37:139–148).",
            "Surah 10; 37:139–148", Difficulty.MEDIUM),
        q("c3", "Clue scroll: \"I am called the best of stories, about a Prophet, his " +
                "brothers and a well.\"",
            listOf("Yusuf", "Musa", "Ibrahim", "Isa"), 0,
            "Surah Yusuf (12) — \"We relate to you the best of stories.\"",
            "12:3", Difficulty.MEDIUM),
        q("c4", "Clue scroll: \"I tell of youths who slept in a cave for many years.\"",
            listOf("Al-Kahf", "Maryam", "Ta-Ha", "Al-Anbiya"), 0,
            "Al-Kahf (18) — the People of the Cave.", "18:9–26", Difficulty.MEDIUM),
        q("c5", "Clue scroll: \"I am the only Surah named after a woman.\"",
            listOf("An-Nisa", "Maryam", "Al-Mujadila", "At-Tahrim"), 1,
            "Surah Maryam (19), named after Maryam, the mother of 'Isa.", "Surah 19", Difficulty.MEDIUM),
        q("c6", "Clue scroll: \"A wise father gives his son advice: do not associate partners " +
                "with Allah.\"",
            listOf("Luqman", "Ya-Sin", "Al-Hujurat", "Al-Isra"), 0,
            "Surah Luqman (31) — Luqman's advice to his son.", "31:13", Difficulty.MEDIUM),
    )

    // ---- Prophets ----------------------------------------------------

    val prophets: List<Question> = listOf(
        q("n1", "Which Prophet is mentioned by name most often in the Quran?",
            listOf("Ibrahim", "Musa", "Nuh", "'Isa"), 1,
            "Musa is mentioned by name more than any other Prophet.",
            "Quran (over 130 mentions)", Difficulty.MEDIUM),
        q("n2", "Which of these Surahs is named after a Prophet?",
            listOf("Al-Hijr", "Hud", "Al-Kahf", "Saba"), 1,
            "Hud (11) is named after Prophet Hud.", "Surah 11"),
        q("n3", "Which Surah is named after the Prophet Muhammad ﷺ?",
            listOf("Surah 33", "Surah 47", "Surah 48", "Surah 61"), 1,
            "Surah Muhammad is Surah 47.", "Surah 47", Difficulty.HARD),
        q("n4", "Who built the Ka'bah with his son Isma'il?",
            listOf("Nuh", "Ibrahim", "Musa", "Dawud"), 1,
            "\"And when Ibrahim was raising the foundations of the House with Isma'il…\"",
            "2:127"),
        q("n5", "Which Prophet built the Ark?",
            listOf("Nuh", "Hud", "Salih", "Lut"), 0,
            "Nuh built the Ark by Allah's command.", "11:37"),
        q("n6", "Which Prophet was given the Zabur (Psalms)?",
            listOf("Sulayman", "Dawud", "Musa", "Yahya"), 1,
            "\"And to Dawud We gave the Zabur.\"", "4:163", Difficulty.MEDIUM),
    )

    // ---- Desert (Surah names and meanings) -------------------------------

    val desertTarget: List<Question> = listOf(
        q("d1", "Al-Fil means…", listOf("The Camel", "The Elephant", "The Horse", "The Lion"), 1,
            "Al-Fil — The Elephant.", "Surah 105"),
        q("d2", "Surah Quraysh is named after…",
            listOf("A tribe", "A mountain", "A city", "A battle"), 0,
            "Quraysh was the tribe of the Prophet ﷺ in Makkah.", "Surah 106"),
        q("d3", "Al-Adiyat describes…",
            listOf("Charging horses", "Flying birds", "Running camels", "Ships"), 0,
            "Al-Adiyat (100) opens with the charging war-horses.", "100:1"),
        q("d4", "Which Surah is named after the ant?",
            listOf("An-Nahl", "An-Naml", "Al-Ankabut", "Al-Baqarah"), 1,
            "An-Naml (27) — The Ant.", "Surah 27"),
        q("d5", "Surah Al-Isra tells of the…",
            listOf("Night Journey", "Battle of Badr", "Hijrah", "Treaty"), 0,
            "Al-Isra (17) opens with the Night Journey.", "17:1"),
        q("d6", "Which Surah is about an earthquake?",
            listOf("Al-Waqi'ah", "Az-Zalzalah", "Al-Qari'ah", "At-Takwir"), 1,
            "Az-Zalzalah (99) — The Earthquake.", "Surah 99"),
        q("d7", "Ash-Shams means…", listOf("The Moon", "The Sun", "The Star", "The Sky"), 1,
            "Ash-Shams (91) — The Sun.", "Surah 91"),
    )

    // ---- Tafsir -----------------------------------------------------

    val tafsir: List<Question> = listOf(
        q("x1", "Surah Al-Asr says mankind is in loss, except those who…",
            listOf("Become rich", "Believe, do good, and advise truth and patience",
                "Travel the world", "Live long"), 1,
            "Al-Asr names four qualities: faith, righteous deeds, advising one another to truth " +
                "and to patience.", "103:1–3", Difficulty.MEDIUM),
        q("x2", "What is Surah Al-Ikhlas mainly about?",
            listOf("Stories of Prophets", "Rules of fasting", "The Oneness of Allah (Tawhid)",
                "The Day of Judgement"), 2,
            "It declares that Allah is One, the Eternal Refuge, who neither begets nor is born.",
            "112:1–4", Difficulty.EASY),
        q("x3", "Al-Falaq and An-Nas together are called…",
            listOf("Az-Zahrawan", "Al-Mu'awwidhatayn", "Al-Mathani", "Al-Musabbihat"), 1,
            "Al-Mu'awwidhatayn — the two Surahs of seeking refuge.",
            "Sahih Muslim 814", Difficulty.MEDIUM),
        q("x4", "Al-Baqarah and Al-Imran are called \"Az-Zahrawan\", which means…",
            listOf("The two bright ones", "The two long ones", "The two Madinan ones", "The two openings"), 0,
            "The Prophet ﷺ called them the two bright ones that will come on the Day of " +
                "Resurrection.", "Sahih Muslim 804", Difficulty.HARD),
        q("x5", "Ayat al-Kursi is in which Surah?",
            listOf("Al-Imran", "Al-Baqarah", "Ya-Sin", "Al-Mulk"), 1,
            "Ayat al-Kursi is Al-Baqarah 2:255.", "2:255", Difficulty.EASY),
        q("x6", "\"Allah does not burden a soul beyond what it can bear\" is at the end of…",
            listOf("Al-Fatiha", "Al-Baqarah", "Al-Kahf", "An-Nas"), 1,
            "It is in the last ayah of Al-Baqarah.", "2:286", Difficulty.MEDIUM),
        q("x7", "Surah Ash-Sharh promises that with hardship comes…",
            listOf("Reward", "Ease", "Patience", "Victory"), 1,
            "\"Indeed, with hardship comes ease.\" — said twice.", "94:5–6", Difficulty.EASY),
        q("x8", "According to Ar-Ra'd, hearts find rest in…",
            listOf("Wealth", "The remembrance of Allah", "Travel", "Sleep"), 1,
            "\"Verily, in the remembrance of Allah do hearts find rest.\"", "13:28", Difficulty.MEDIUM),
        q("x9", "Al-Hujurat says the most noble of you in the sight of Allah is…",
            listOf("The richest", "The most righteous", "The oldest", "The strongest"), 1,
            "\"The most noble of you with Allah is the most righteous of you.\"", "49:13", Difficulty.MEDIUM),
        q("x10", "Which Surah repeats \"Which of the favours of your Lord will you deny?\"",
            listOf("Al-Waqi'ah", "Ar-Rahman", "Al-Mulk", "Al-Qamar"), 1,
            "Ar-Rahman (55) repeats it 31 times.", "Surah 55", Difficulty.EASY),
        q("x11", "Surah Al-Ma'un criticises people who…",
            listOf("Neglect their prayer and withhold small kindnesses", "Travel for trade",
                "Build houses", "Plant gardens"), 0,
            "It describes those heedless of their prayer, who show off and refuse small help.",
            "107:4–7", Difficulty.HARD),
        q("x12", "In Al-Isra, we are told not to say even \"uff\" to…",
            listOf("Neighbours", "Parents", "Teachers", "Guests"), 1,
            "\"Do not say to them 'uff' and do not repel them.\"", "17:23", Difficulty.MEDIUM),
    )

    // ---- Library (Arabic vocabulary) ---------------------

    val libraryArabic: List<Question> = listOf(
        word("w15", "تَوْبَة", "Tawbah", listOf("Repentance", "Victory", "Travel", "Trust"), 0,
            "Tawbah means repentance — turning back to Allah. Surah 9 is At-Tawbah.",
            Difficulty.MEDIUM),
        word("w16", "إِيمَان", "Iman", listOf("Faith", "Knowledge", "Wealth", "Courage"), 0,
            "Iman means faith.", Difficulty.EASY),
        word("w17", "عَدْل", "'Adl", listOf("Mercy", "Justice", "Power", "Truth"), 1,
            "'Adl means justice — \"Allah commands justice and good conduct.\" (16:90)",
            Difficulty.MEDIUM),
        word("w18", "حَقّ", "Haqq", listOf("Truth", "Falsehood", "Doubt", "Hope"), 0,
            "Haqq means truth. Al-Haqq is also a name of Allah.", Difficulty.MEDIUM),
        word("w19", "\u062c\u064e\u0646\u064e\u0651\u0629", "Jannah", listOf("River", "Garden / Paradise", "Palace", "Mountain"), 1,
            "Jannah means garden, and is the word for Paradise.", Difficulty.EASY),
        word("w20", "آيَة", "Ayah", listOf("Chapter", "Sign / Verse", "Story", "Book"), 1,
            "Ayah means a sign; each verse of the Quran is called an ayah.", Difficulty.MEDIUM),
        word("w21", "سُورَة", "Surah", listOf("Chapter", "Word", "Letter", "Page"), 0,
            "A Surah is a chapter of the Quran.", Difficulty.EASY),
    )

    // ---- Library (Puzzle / Order) ------------------------------------------------

    val libraryPuzzle: List<Question> = listOf(
        order("p5", "Arrange these Surahs in Quran order",
            listOf("Al-Kahf", "Maryam", "Ta-Ha", "Al-Anbiya"),
            "Al-Kahf (18), Maryam (19), Ta-Ha (20), Al-Anbiya (21).",
            "Surahs 18–21", Difficulty.HARD),
        order("p6", "Arrange from fewest to most ayat",
            listOf("Al-Kawthar", "Al-Ikhlas", "An-Nas", "Al-Fatiha"),
            "Al-Kawthar 3, Al-Ikhlas 4, An-Nas 6, Al-Fatiha 7.",
            "Surahs 108, 112, 114, 1", Difficulty.HARD),
        order("p7", "Arrange in Quran order",
            listOf("Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij"),
            "Al-Mulk (67), Al-Qalam (68), Al-Haqqah (69), Al-Ma'arij (70) — the start of Juz' 29.",
            "Surahs 67–70", Difficulty.HARD),
    )

    // ---- Grand mixed test --------------------------------------

    val grandMixed: List<Question> = listOf(
        q("g1", "How many ayat does Al-Baqarah have?",
            listOf("200", "250", "286", "300"), 2,
            "Al-Baqarah has 286 ayat.", "Surah 2", Difficulty.MEDIUM),
        q("g2", "The longest single ayah in the Quran is about…",
            listOf("Prayer", "Recording debts", "Fasting", "Hajj"), 1,
            "Al-Baqarah 2:282, the ayah of debt, is the longest ayah.", "2:282", Difficulty.HARD),
        q("g3", "Surah Ya-Sin has how many ayat?",
            listOf("73", "83", "93", "110"), 1,
            "Ya-Sin (36) has 83 ayat.", "Surah 36", Difficulty.HARD),
        q("g4", "Surah Al-Mulk has how many ayat?",
            listOf("20", "30", "40", "50"), 1,
            "Al-Mulk (67) has 30 ayat.", "Surah 67", Difficulty.MEDIUM),
        q("g5", "Surah Yusuf has how many ayat?",
            listOf("99", "111", "120", "128"), 1,
            "Yusuf (12) has 111 ayat.", "Surah 12", Difficulty.HARD),
        q("g6", "Al-Kahf has how many ayat?",
            listOf("98", "110", "111", "128"), 1,
            "Al-Kahf (18) has 110 ayat.", "Surah 18", Difficulty.HARD),
        q("g7", "Which Surahs begin with \"Qul\" (Say)?",
            listOf("Al-Ikhlas, Al-Falaq, An-Nas", "Al-Fatiha, Al-Asr, Al-Fil",
                "Ya-Sin, Al-Mulk, Al-Kahf", "Maryam, Ta-Ha, Yusuf"), 0,
            "Al-Jinn, Al-Kafirun, Al-Ikhlas, Al-Falaq and An-Nas all begin with \"Qul\".",
            "Surahs 72, 109, 112–114", Difficulty.MEDIUM),
        q("g8", "Fasting was prescribed so that you may attain…",
            listOf("Wealth", "Taqwa", "Health", "Fame"), 1,
            "\"…so that you may attain taqwa.\"", "2:183", Difficulty.EASY),
        q("g9", "Surah Al-Masad is about…",
            listOf("Abu Lahab", "Fir'awn", "Qarun", "Haman"), 0,
            "Al-Masad (111) speaks of Abu Lahab and his wife.", "Surah 111", Difficulty.MEDIUM),
        q("g10", "\"When the victory of Allah has come and the conquest\" opens which Surah?",
            listOf("Al-Fath", "An-Nasr", "Al-Fil", "Quraysh"), 1,
            "An-Nasr (110).", "110:1", Difficulty.MEDIUM),
        q("g11", "A person who has memorised the whole Quran is called a…",
            listOf("Qari", "Hafiz", "Mufti", "Imam"), 1,
            "A Hafiz has memorised the whole Quran.", "Common usage", Difficulty.EASY),
        q("g12", "Ayat an-Nur (\"Allah is the Light of the heavens and the earth\") is in…",
            listOf("Surah 24", "Surah 18", "Surah 36", "Surah 55"), 0,
            "An-Nur 24:35.", "24:35", Difficulty.HARD),
    )

    // ---- Seasonal: Ramadan ---------------------------------------------------------------------------

    val ramadan: List<Question> = listOf(
        q("rm1", "In which Surah is the command to fast in Ramadan?",
            listOf("Al-Baqarah", "Al-Imran", "Al-Qadr", "Maryam"), 0,
            "Al-Baqarah 2:183–185.", "2:183–185"),
        q("rm2", "Laylat al-Qadr is sought in which part of Ramadan?",
            listOf("First ten nights", "Middle ten nights", "Last ten nights", "Only the first night"), 2,
            "\"Seek it in the odd nights of the last ten.\"", "Sahih al-Bukhari 2017"),
        q("rm3", "Which Surah is named after the Night of Decree?",
            listOf("Al-Layl", "Al-Qadr", "Al-Fajr", "Ad-Duha"), 1,
            "Al-Qadr (97).", "Surah 97"),
        q("rm4", "The Quran was sent down in Ramadan as guidance for…",
            listOf("Only scholars", "Mankind", "Only Arabs", "Only the rich"), 1,
            "\"…guidance for mankind and clear proofs.\"", "2:185"),
        q("rm5", "Breaking the fast at sunset is called…",
            listOf("Suhur", "Iftar", "Taraweeh", "I'tikaf"), 1,
            "Iftar is the meal at sunset; suhur is before dawn.", "Common usage"),
    )
}
