/*
 * Keeps fixed catalogs of chapters, featured chapter numbers and selected duas in one Kotlin
 * object, and turns chapter numbers or global ayah numbers into audio stream addresses. Screens
 * read the collections directly. A surah number goes to surahUrl, while a Dua's global field, not
 * its ayah field, goes to ayahUrl. The lists are built once, when the object is first accessed.
 * popular is a plain IntArray shared by every caller, so any write to it is seen everywhere. Both
 * URL builders read the solnerix.audio.url system property again on every call, so changing it
 * affects later addresses but not strings already built.
 */
package com.solnerix.app.data.story

/** Catalogs used by the story screens:
 *
 *  - [surahs]: every chapter of the Quran with its Arabic name, meaning and ayah count.
 *  - [popular]: surah numbers featured as popular.
 *  - [duas]: curated duas, each located by surah + ayah, with a title, its meaning
 *    and the global ayah number used to build its audio URL.
 *
 * Audio is streamed from the Islamic Network CDN.
 */
object StoryCatalogData {

    /**
     * This is display text only. Neither URL builder reads it, and the reciter segment in their
     * paths is written out separately. Changing this value therefore alters what screens show but
     * not which recordings play.
     */
    const val RECITER = "Mishary Rashid Alafasy"

    /**
     * Holds one chapter row. number is the 1-based chapter number passed to surahUrl, and ayahs is
     * its verse count. This is a plain class rather than a data class, so two instances with equal
     * fields are not equal and toString prints no fields. Comparisons should use number.
     */
    class Surah(val number: Int, val name: String, val arabic: String, val meaning: String, val ayahs: Int)

    /**
     * Holds 114 entries in ascending order from 1 to 114 with no gaps, so chapter n sits at index
     * n - 1; for example, surahs[35] is number 36. The stored global values in duas agree with
     * running totals of these ayahs counts. Every number in popular falls within 1 to 114, so each
     * has a matching entry here.
     */
    val surahs: List<Surah> = listOf(
        Surah(1, "Al-Fatihah", "الفاتحة", "The Opening", 7),
        Surah(2, "Al-Baqarah", "البقرة", "The Cow", 286),
        Surah(3, "Aal-Imran", "آل عمران", "The Family of Imran", 200),
        Surah(4, "An-Nisa", "النساء", "The Women", 176),
        Surah(5, "Al-Ma'idah", "المائدة", "The Table Spread", 120),
        Surah(6, "Al-An'am", "الأنعام", "The Cattle", 165),
        Surah(7, "Al-A'raf", "الأعراف", "The Heights", 206),
        Surah(8, "Al-Anfal", "الأنفال", "The Spoils of War", 75),
        Surah(9, "At-Tawbah", "التوبة", "The Repentance", 129),
        Surah(10, "Yunus", "يونس", "Jonah", 109),
        Surah(11, "Hud", "هود", "Hud", 123),
        Surah(12, "Yusuf", "يوسف", "Joseph", 111),
        Surah(13, "Ar-Ra'd", "الرعد", "The Thunder", 43),
        Surah(14, "Ibrahim", "إبراهيم", "Abraham", 52),
        Surah(15, "Al-Hijr", "الحجر", "The Rocky Tract", 99),
        Surah(16, "An-Nahl", "النحل", "The Bee", 128),
        Surah(17, "Al-Isra", "الإسراء", "The Night Journey", 111),
        Surah(18, "Al-Kahf", "الكهف", "The Cave", 110),
        Surah(19, "Maryam", "مريم", "Mary", 98),
        Surah(20, "Ta-Ha", "طه", "Ta-Ha", 135),
        Surah(21, "Al-Anbiya", "الأنبياء", "The Prophets", 112),
        Surah(22, "Al-Hajj", "الحج", "The Pilgrimage", 78),
        Surah(23, "Al-Mu'minun", "المؤمنون", "The Believers", 118),
        Surah(24, "An-Nur", "النور", "The Light", 64),
        Surah(25, "Al-Furqan", "الفرقان", "The Criterion", 77),
        Surah(26, "Ash-Shu'ara", "الشعراء", "The Poets", 227),
        Surah(27, "An-Naml", "النمل", "The Ant", 93),
        Surah(28, "Al-Qasas", "القصص", "The Stories", 88),
        Surah(29, "Al-Ankabut", "العنكبوت", "The Spider", 69),
        Surah(30, "Ar-Rum", "الروم", "The Romans", 60),
        Surah(31, "Luqman", "لقمان", "Luqman", 34),
        Surah(32, "As-Sajdah", "السجدة", "The Prostration", 30),
        Surah(33, "Al-Ahzab", "الأحزاب", "The Combined Forces", 73),
        Surah(34, "Saba", "سبأ", "Sheba", 54),
        Surah(35, "Fatir", "فاطر", "The Originator", 45),
        Surah(36, "Ya-Sin", "يس", "Ya-Sin", 83),
        Surah(37, "As-Saffat", "الصافات", "Those Who Set the Ranks", 182),
        Surah(38, "Sad", "ص", "Sad", 88),
        Surah(39, "Az-Zumar", "الزمر", "The Troops", 75),
        Surah(40, "Ghafir", "غافر", "The Forgiver", 85),
        Surah(41, "Fussilat", "فصلت", "Explained in Detail", 54),
        Surah(42, "Ash-Shura", "الشورى", "The Consultation", 53),
        Surah(43, "Az-Zukhruf", "الزخرف", "The Ornaments of Gold", 89),
        Surah(44, "Ad-Dukhan", "الدخان", "The Smoke", 59),
        Surah(45, "Al-Jathiyah", "الجاثية", "The Crouching", 37),
        Surah(46, "Al-Ahqaf", "الأحقاف", "The Wind-Curved Sandhills", 35),
        Surah(47, "Muhammad", "محمد", "Muhammad", 38),
        Surah(48, "Al-Fath", "الفتح", "The Victory", 29),
        Surah(49, "Al-Hujurat", "الحجرات", "The Rooms", 18),
        Surah(50, "Qaf", "ق", "Qaf", 45),
        Surah(51, "Adh-Dhariyat", "الذاريات", "The Winnowing Winds", 60),
        Surah(52, "At-Tur", "الطور", "The Mount", 49),
        Surah(53, "An-Najm", "النجم", "The Star", 62),
        Surah(54, "Al-Qamar", "القمر", "The Moon", 55),
        Surah(55, "Ar-Rahman", "الرحمن", "The Most Merciful", 78),
        Surah(56, "Al-Waqi'ah", "الواقعة", "The Inevitable", 96),
        Surah(57, "Al-Hadid", "الحديد", "The Iron", 29),
        Surah(58, "Al-Mujadilah", "المجادلة", "The Pleading Woman", 22),
        Surah(59, "Al-Hashr", "الحشر", "The Exile", 24),
        Surah(60, "Al-Mumtahanah", "الممتحنة", "The Examined One", 13),
        Surah(61, "As-Saff", "الصف", "The Ranks", 14),
        Surah(62, "Al-Jumu'ah", "الجمعة", "Friday", 11),
        Surah(63, "Al-Munafiqun", "المنافقون", "The Hypocrites", 11),
        Surah(64, "At-Taghabun", "التغابن", "The Mutual Loss", 18),
        Surah(65, "At-Talaq", "الطلاق", "The Divorce", 12),
        Surah(66, "At-Tahrim", "التحريم", "The Prohibition", 12),
        Surah(67, "Al-Mulk", "الملك", "The Sovereignty", 30),
        Surah(68, "Al-Qalam", "القلم", "The Pen", 52),
        Surah(69, "Al-Haqqah", "الحاقة", "The Reality", 52),
        Surah(70, "Al-Ma'arij", "المعارج", "The Ascending Stairways", 44),
        Surah(71, "Nuh", "نوح", "Noah", 28),
        Surah(72, "Al-Jinn", "الجن", "The Jinn", 28),
        Surah(73, "Al-Muzzammil", "المزمل", "The Enwrapped One", 20),
        Surah(74, "Al-Muddaththir", "المدثر", "The Cloaked One", 56),
        Surah(75, "Al-Qiyamah", "القيامة", "The Resurrection", 40),
        Surah(76, "Al-Insan", "الإنسان", "Man", 31),
        Surah(77, "Al-Mursalat", "المرسلات", "Those Sent Forth", 50),
        Surah(78, "An-Naba", "النبأ", "The Tidings", 40),
        Surah(79, "An-Nazi'at", "النازعات", "Those Who Pull Out", 46),
        Surah(80, "Abasa", "عبس", "He Frowned", 42),
        Surah(81, "At-Takwir", "التكوير", "The Folding Up", 29),
        Surah(82, "Al-Infitar", "الانفطار", "The Cleaving", 19),
        Surah(83, "Al-Mutaffifin", "المطففين", "The Defrauders", 36),
        Surah(84, "Al-Inshiqaq", "الانشقاق", "The Splitting Open", 25),
        Surah(85, "Al-Buruj", "البروج", "The Constellations", 22),
        Surah(86, "At-Tariq", "الطارق", "The Night Comer", 17),
        Surah(87, "Al-A'la", "الأعلى", "The Most High", 19),
        Surah(88, "Al-Ghashiyah", "الغاشية", "The Overwhelming", 26),
        Surah(89, "Al-Fajr", "الفجر", "The Dawn", 30),
        Surah(90, "Al-Balad", "البلد", "The City", 20),
        Surah(91, "Ash-Shams", "الشمس", "The Sun", 15),
        Surah(92, "Al-Layl", "الليل", "The Night", 21),
        Surah(93, "Ad-Duha", "الضحى", "The Morning Light", 11),
        Surah(94, "Ash-Sharh", "الشرح", "The Relief", 8),
        Surah(95, "At-Tin", "التين", "The Fig", 8),
        Surah(96, "Al-Alaq", "العلق", "The Clot", 19),
        Surah(97, "Al-Qadr", "القدر", "The Night of Decree", 5),
        Surah(98, "Al-Bayyinah", "البينة", "The Clear Proof", 8),
        Surah(99, "Az-Zalzalah", "الزلزلة", "The Earthquake", 8),
        Surah(100, "Al-Adiyat", "العاديات", "The Chargers", 11),
        Surah(101, "Al-Qari'ah", "القارعة", "The Striking Calamity", 11),
        Surah(102, "At-Takathur", "التكاثر", "The Rivalry in Increase", 8),
        Surah(103, "Al-Asr", "العصر", "Time", 3),
        Surah(104, "Al-Humazah", "الهمزة", "The Slanderer", 9),
        Surah(105, "Al-Fil", "الفيل", "The Elephant", 5),
        Surah(106, "Quraysh", "قريش", "Quraysh", 4),
        Surah(107, "Al-Ma'un", "الماعون", "Small Kindnesses", 7),
        Surah(108, "Al-Kawthar", "الكوثر", "Abundance", 3),
        Surah(109, "Al-Kafirun", "الكافرون", "The Disbelievers", 6),
        Surah(110, "An-Nasr", "النصر", "The Help", 3),
        Surah(111, "Al-Masad", "المسد", "The Palm Fibre", 5),
        Surah(112, "Al-Ikhlas", "الإخلاص", "Sincerity", 4),
        Surah(113, "Al-Falaq", "الفلق", "The Daybreak", 5),
        Surah(114, "An-Nas", "الناس", "Mankind", 6),
    )

    /** Surah numbers featured as popular. */
    val popular: IntArray = intArrayOf(
        1, 36, 55, 67, 18, 56, 112, 113, 114,
        2, 12, 19, 20, 25, 32, 44, 48, 50, 59, 62, 71, 73, 75, 76, 78, 79, 80,
        81, 82, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 99, 100,
        101, 102, 103, 108, 110
    )

    /**
     * Locates one dua by surah and by ayah within that surah. global is the value that ayahUrl
     * takes. It is stored, not computed, so it has to be kept consistent by hand. It equals the
     * ayahs of all earlier surahs plus ayah: (2, 127) gives 7 + 127 = 134, and (3, 8) gives 7 +
     * 286 + 8 = 301. The list is not sorted by surah. For instance, (3, 38) follows entries from
     * surah 21, and the final entry is (2, 255).
     */
    class Dua(val surah: Int, val ayah: Int, val global: Int, val title: String, val meaning: String)

    /** Curated duas from the Quran, each with a title and its meaning. */
    val duas: List<Dua> = listOf(
        Dua(2, 127, 134, "Rabbana taqabbal minna", "Our Lord, accept this from us"),
        Dua(2, 128, 135, "Rabbana waj'alna muslimayni lak", "Our Lord, make us submit to You"),
        Dua(2, 201, 208, "Rabbana atina fid-dunya hasanah", "Good in this world and in the Hereafter"),
        Dua(2, 250, 257, "Rabbana afrigh 'alayna sabra", "Pour patience upon us, make our feet firm"),
        Dua(2, 286, 293, "Rabbana la tu'akhidhna", "Do not hold us to account if we forget"),
        Dua(3, 8, 301, "Rabbana la tuzigh qulubana", "Let not our hearts swerve after You guided us"),
        Dua(3, 9, 302, "Rabbana innaka jami'un-nas", "You will gather mankind for a Day"),
        Dua(3, 16, 309, "Rabbana innana amanna", "We have believed, so forgive our sins"),
        Dua(3, 53, 346, "Rabbana amanna bima anzalt", "We believe in what You sent down"),
        Dua(3, 147, 440, "Rabbanaghfir lana dhunubana", "Forgive our sins and our excesses"),
        Dua(3, 191, 484, "Rabbana ma khalaqta hadha batila", "You did not create all this in vain"),
        Dua(3, 192, 485, "Rabbana innaka man tudkhilin-nar", "Save us from the disgrace of the Fire"),
        Dua(3, 193, 486, "Rabbana innana sami'na munadiya", "We heard the caller to faith and believed"),
        Dua(3, 194, 487, "Rabbana wa atina ma wa'adtana", "Give us what You promised through Your messengers"),
        Dua(5, 83, 752, "Rabbana amanna faktubna ma'ash-shahidin", "Write us among the witnesses"),
        Dua(7, 23, 977, "Rabbana zalamna anfusana", "We have wronged ourselves — the dua of Adam"),
        Dua(7, 47, 1001, "Rabbana la taj'alna ma'al-qawmiz-zalimin", "Do not place us with the wrongdoers"),
        Dua(7, 89, 1043, "Rabbanaftah baynana", "Judge between us in truth"),
        Dua(7, 126, 1080, "Rabbana afrigh 'alayna sabran wa tawaffana muslimin", "Give us patience and let us die as Muslims"),
        Dua(10, 85, 1449, "'Alallahi tawakkalna", "Upon Allah we rely"),
        Dua(10, 86, 1450, "Wa najjina birahmatik", "Save us by Your mercy"),
        Dua(14, 38, 1788, "Rabbana innaka ta'lamu ma nukhfi", "You know what we hide and what we show"),
        Dua(14, 40, 1790, "Rabbij'alni muqimas-salah", "Make me and my children keep up the prayer"),
        Dua(14, 41, 1791, "Rabbanaghfir li wa liwalidayya", "Forgive me, my parents and the believers"),
        Dua(18, 10, 2150, "Rabbana atina min ladunka rahmah", "Grant us mercy and guide our affair"),
        Dua(20, 25, 2373, "Rabbishrah li sadri", "Open my heart for me — the dua of Musa"),
        Dua(20, 114, 2462, "Rabbi zidni 'ilma", "My Lord, increase me in knowledge"),
        Dua(21, 83, 2566, "Anni massaniyad-durr", "Harm has touched me — the dua of Ayyub"),
        Dua(21, 87, 2570, "La ilaha illa anta subhanak", "The dua of Yunus in the whale"),
        Dua(21, 89, 2572, "Rabbi la tadharni farda", "Do not leave me alone — the dua of Zakariya"),
        Dua(3, 38, 331, "Rabbi hab li min ladunka dhurriyyah", "Grant me good children"),
        Dua(17, 24, 2053, "Rabbirhamhuma kama rabbayani saghira", "Have mercy on my parents"),
        Dua(17, 80, 2109, "Rabbi adkhilni mudkhala sidq", "Let me enter and leave with truth"),
        Dua(20, 45, 2393, "Rabbana innana nakhafu", "Our Lord, we fear — Musa and Harun"),
        Dua(23, 29, 2702, "Rabbi anzilni munzalan mubaraka", "Land me in a blessed place"),
        Dua(23, 97, 2770, "Rabbi a'udhu bika min hamazatish-shayatin", "Refuge from the whispers of the devils"),
        Dua(23, 109, 2782, "Rabbana amanna faghfir lana warhamna", "We believe; forgive us and have mercy on us"),
        Dua(23, 118, 2791, "Rabbighfir warham", "My Lord, forgive and have mercy"),
        Dua(25, 65, 2920, "Rabbanasrif 'anna 'adhaba jahannam", "Turn away from us the punishment of Hell"),
        Dua(25, 74, 2929, "Rabbana hab lana min azwajina", "Make our families the comfort of our eyes"),
        Dua(26, 83, 3015, "Rabbi hab li hukma", "Grant me wisdom — the dua of Ibrahim"),
        Dua(27, 19, 3178, "Rabbi awzi'ni an ashkura ni'matak", "Help me be grateful — the dua of Sulayman"),
        Dua(28, 24, 3276, "Rabbi inni lima anzalta ilayya min khayrin faqir", "I am in need of any good You send"),
        Dua(40, 7, 4140, "Rabbana wasi'ta kulla shay'", "Your mercy and knowledge cover everything"),
        Dua(40, 8, 4141, "Rabbana wa adkhilhum jannati 'adn", "Admit them to the Gardens of Eden"),
        Dua(46, 15, 4525, "Rabbi awzi'ni… wa aslih li fi dhurriyyati", "Make me grateful and my children righteous"),
        Dua(59, 10, 5136, "Rabbanaghfir lana wa li-ikhwanina", "Forgive us and our brothers in faith"),
        Dua(60, 4, 5154, "Rabbana 'alayka tawakkalna", "Upon You we rely, to You we turn"),
        Dua(60, 5, 5155, "Rabbana la taj'alna fitnah", "Do not make us a trial for the disbelievers"),
        Dua(66, 8, 5237, "Rabbana atmim lana nurana", "Perfect our light and forgive us"),
        Dua(71, 28, 5447, "Rabbighfir li wa liwalidayya", "Forgive me and my parents — the dua of Nuh"),
        Dua(3, 173, 466, "Hasbunallahu wa ni'mal-wakil", "Allah is enough for us"),
        Dua(9, 129, 1364, "Hasbiyallahu la ilaha illa huw", "Allah is enough for me"),
        Dua(12, 101, 1697, "Tawaffani musliman", "Let me die a Muslim — the dua of Yusuf"),
        Dua(2, 255, 262, "Ayat al-Kursi", "The Verse of the Throne"),
    )

    /**
     * Builds the full-chapter recording address for surah number n. The base host is read from the
     * solnerix.audio.url system property on each call. When the property is absent, getProperty
     * returns null and the built-in host is used instead. The property value is joined to the path
     * with a slash, so it needs no trailing slash, or the result contains a double slash. n is
     * inserted as given with no range check. So 36 gives a path ending in
     * /audio-surah/128/ar.alafasy/36.mp3, while 0 or 115 give addresses for chapters outside
     * surahs.
     */
    fun surahUrl(n: Int): String =
        "${System.getProperty("solnerix.audio.url") ?: "https://cdn.islamic.network"}/quran/audio-surah/128/ar.alafasy/$n.mp3"

    /**
     * Builds the single-ayah recording address from a global ayah number. It uses the same
     * property lookup and fallback as surahUrl, but under /quran/audio/ instead of
     * /quran/audio-surah/. Callers must pass Dua.global, not Dua.ayah. For Ayat al-Kursi, global
     * 262 gives 262.mp3. Passing its ayah value 255 would instead fetch global ayah 255, which is
     * ayah 248 of surah 2, because surah 1 holds 7. No range check is made on the argument.
     */
    fun ayahUrl(global: Int): String =
        "${System.getProperty("solnerix.audio.url") ?: "https://cdn.islamic.network"}/quran/audio/128/ar.alafasy/$global.mp3"
}
