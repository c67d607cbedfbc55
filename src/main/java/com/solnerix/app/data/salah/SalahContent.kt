/*
 * Holds the fixed content behind the salah guide as read-only top-level values, built once and
 * never changed. The values are the Kaaba coordinates, ordered wudu steps, the dua after wudu,
 * rak'ah counts per prayer, the ordered prayer positions, the duas after salah, two lists of
 * reminder verses and a list of preset cities with coordinates. Each GuideText is given in the
 * same order: Arabic, transliteration, Bangla, then English. Wudu steps 2 to 9 leave the Arabic
 * and transliteration empty and carry only the two instructions. The generic forToday extension
 * picks one element per day from any of these lists, for example dailyReminders.forToday().
 */
package com.solnerix.app.data.salah

/** Kaaba (Qibla) coordinates. */
const val KaabaLatitude = 21.4225
/**
 * This pairs with KaabaLatitude as decimal degrees, north and east positive. It uses the same
 * units and sign convention as the City entries in knownCities, where New York's longitude and
 * Sydney's latitude are negative. A bearing or distance can be computed directly between any
 * listed city and this pair without converting units.
 */
const val KaabaLongitude = 39.8262

/**
 * Wudu (ablution) steps, in order, starting with the niyyah in the heart.
 */
val wuduSteps = listOf(
    WuduStep(1, "Intention", "নিয়ত", "heart", "In the heart",
        GuideText("بِسْمِ اللَّهِ", "Bismillah",
            "মনে মনে আল্লাহর সন্তুষ্টির জন্য ওযুর নিয়ত করুন এবং 'বিসমিল্লাহ' বলে শুরু করুন।",
            "Make the intention in your heart to perform wudu for Allah, then begin by saying Bismillah.")),
    WuduStep(2, "Wash hands", "হাত ধোয়া", "hands", "3 times",
        GuideText("", "", "দুই হাত কবজি পর্যন্ত তিনবার ধুয়ে নিন। আঙুলের ফাঁকে ফাঁকে পানি পৌঁছে দিন।",
            "Wash both hands up to the wrists three times, making sure water reaches between the fingers.")),
    WuduStep(3, "Rinse mouth", "কুলি করা", "mouth", "3 times",
        GuideText("", "", "ডান হাতে পানি নিয়ে তিনবার ভালোভাবে কুলি করুন।",
            "Take water in your right hand and rinse your mouth thoroughly three times.")),
    WuduStep(4, "Clean nose", "নাকে পানি দেওয়া", "nose", "3 times",
        GuideText("", "", "ডান হাতে নাকে পানি দিন এবং বাম হাত দিয়ে ঝেড়ে পরিষ্কার করুন — তিনবার।",
            "Sniff water into the nose with the right hand and blow it out with the left, three times.")),
    WuduStep(5, "Wash face", "মুখমণ্ডল ধোয়া", "face", "3 times",
        GuideText("", "", "কপালের চুলের গোড়া থেকে থুতনির নিচ পর্যন্ত এবং এক কানের লতি থেকে অন্য কানের লতি পর্যন্ত পুরো মুখ তিনবার ধুয়ে নিন।",
            "Wash the whole face three times, from the hairline to below the chin and from ear to ear.")),
    WuduStep(6, "Wash arms", "হাত কনুইসহ ধোয়া", "arms", "3 times each",
        GuideText("", "", "প্রথমে ডান হাত, তারপর বাম হাত আঙুলের মাথা থেকে কনুইসহ তিনবার করে ধুয়ে নিন।",
            "Wash the right arm and then the left, from the fingertips up to and including the elbow, three times each.")),
    WuduStep(7, "Wipe head", "মাথা মাসেহ", "head", "Once",
        GuideText("", "", "ভেজা হাত দিয়ে কপাল থেকে মাথার পেছন পর্যন্ত একবার মাসেহ করুন, তারপর আবার সামনে নিয়ে আসুন।",
            "With wet hands, wipe over the head once, from the front to the back and back to the front.")),
    WuduStep(8, "Clean ears", "কান মাসেহ", "ears", "Once",
        GuideText("", "", "শাহাদাত আঙুল দিয়ে কানের ভেতরের অংশ এবং বৃদ্ধাঙ্গুল দিয়ে কানের পেছনের অংশ মাসেহ করুন।",
            "Wipe the inside of the ears with the index fingers and the back of the ears with the thumbs.")),
    WuduStep(9, "Wash feet", "পা ধোয়া", "feet", "3 times each",
        GuideText("", "", "প্রথমে ডান পা, তারপর বাম পা টাখনুসহ তিনবার করে ধুয়ে নিন এবং আঙুলের ফাঁকে খিলাল করুন।",
            "Wash the right foot and then the left up to and including the ankles, three times each, and between the toes.")),
)

/** Supplication after wudu. */
val duaAfterWudu = GuideText(
    "أَشْهَدُ أَنْ لَا إِلَٰهَ إِلَّا اللَّهُ وَحْدَهُ لَا شَرِيكَ لَهُ، وَأَشْهَدُ أَنَّ مُحَمَّدًا عَبْدُهُ وَرَسُولُهُ",
    "Ash-hadu an la ilaha illallahu wahdahu la sharika lah, "
        + "wa ash-hadu anna Muhammadan 'abduhu wa rasuluh",
    "আমি সাক্ষ্য দিচ্ছি যে আল্লাহ ছাড়া কোনো ইলাহ নেই, তিনি এক, তাঁর কোনো শরিক নেই; "
        + "এবং আমি সাক্ষ্য দিচ্ছি যে মুহাম্মাদ ﷺ তাঁর বান্দা ও রাসূল।",
    "I bear witness that there is no god but Allah alone, with no partner, "
        + "and I bear witness that Muhammad is His servant and Messenger.",
)

/**
 * Rak'ah breakdown per prayer: (number of rak'ah, category, note).
 */
val prayerRakatTable = listOf(
    PrayerRakats("Fajr", listOf(
        RakatPart(2, "Sunnah", "Mu'akkadah, before"),
        RakatPart(2, "Fard"))),
    PrayerRakats("Dhuhr", listOf(
        RakatPart(4, "Sunnah", "Mu'akkadah, before"),
        RakatPart(4, "Fard"),
        RakatPart(2, "Sunnah", "Mu'akkadah, after"))),
    PrayerRakats("Asr", listOf(
        RakatPart(4, "Sunnah", "Optional, before"),
        RakatPart(4, "Fard"))),
    PrayerRakats("Maghrib", listOf(
        RakatPart(3, "Fard"),
        RakatPart(2, "Sunnah", "Mu'akkadah, after"))),
    PrayerRakats("Isha", listOf(
        RakatPart(4, "Sunnah", "Optional, before"),
        RakatPart(4, "Fard"),
        RakatPart(2, "Sunnah", "Mu'akkadah, after"),
        RakatPart(3, "Witr", "Wajib in the Hanafi school"))),
    PrayerRakats("Jumu'ah", listOf(
        RakatPart(4, "Sunnah", "Before the khutbah"),
        RakatPart(2, "Fard", "With the imam"),
        RakatPart(4, "Sunnah", "After"),
        RakatPart(2, "Sunnah", "After"))),
)

/**
 * The prayer sequence, in order. Each step has a short instruction in English
 * and Bangla, an optional repetition count and an optional recitation.
 */
val salahPositions = listOf(
    SalahPosition(
        1, "Intention (Niyyah)", "নিয়ত", "heart",
        "Stand facing the Qibla and make the intention in your heart for the prayer you are about to pray.",
        "কিবলামুখী হয়ে দাঁড়ান এবং যে নামাজ পড়বেন মনে মনে তার নিয়ত করুন।",
    ),
    SalahPosition(
        2, "Takbir al-Ihram", "তাকবিরে তাহরিমা", "hands",
        "Raise both hands to the ears and say the takbir to begin the prayer.",
        "দুই হাত কান পর্যন্ত তুলে তাকবির বলে নামাজ শুরু করুন।",
        "",
        GuideText("اللَّهُ أَكْبَرُ", "Allahu Akbar", "আল্লাহ সবচেয়ে মহান।", "Allah is the Greatest."),
    ),
    SalahPosition(
        3, "Qiyam: Thana", "কিয়াম: সানা", "stand",
        "Place the right hand over the left and recite the opening supplication quietly.",
        "ডান হাত বাম হাতের উপর রেখে চুপে চুপে সানা পড়ুন।",
        "",
        GuideText(
            "سُبْحَانَكَ اللَّهُمَّ وَبِحَمْدِكَ، وَتَبَارَكَ اسْمُكَ، وَتَعَالَىٰ جَدُّكَ، وَلَا إِلَٰهَ غَيْرُكَ",
            "Subhanakallahumma wa bihamdika, wa tabarakasmuka, wa ta'ala jadduka, wa la ilaha ghairuk",
            "হে আল্লাহ! আপনি পবিত্র, সকল প্রশংসা আপনার; আপনার নাম বরকতময়, আপনার মর্যাদা সুউচ্চ, আপনি ছাড়া কোনো ইলাহ নেই।",
            "Glory and praise be to You, O Allah. Blessed is Your name and exalted is Your majesty. There is no god but You.",
        ),
    ),
    SalahPosition(
        4, "Qiyam: Al-Fatiha", "কিয়াম: সূরা ফাতিহা", "book",
        "Seek refuge, say Bismillah and recite Surah Al-Fatiha in every rak'ah.",
        "আউযুবিল্লাহ ও বিসমিল্লাহ পড়ে প্রতি রাকাতে সূরা ফাতিহা পড়ুন।",
        "",
        GuideText(
            "الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ ۝ الرَّحْمَٰنِ الرَّحِيمِ ۝ مَالِكِ يَوْمِ الدِّينِ ۝ "
                + "إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ ۝ اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ ۝ "
                + "صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ",
            "Alhamdu lillahi rabbil 'alamin. Ar-rahmanir-rahim. Maliki yawmid-din. "
                + "Iyyaka na'budu wa iyyaka nasta'in. Ihdinas-siratal-mustaqim. "
                + "Siratal-ladhina an'amta 'alayhim, ghairil-maghdubi 'alayhim wa lad-dallin.",
            "সকল প্রশংসা আল্লাহর, যিনি সৃষ্টিজগতের প্রতিপালক। পরম করুণাময়, অতি দয়ালু। বিচার দিনের মালিক। "
                + "আমরা কেবল আপনারই ইবাদত করি এবং কেবল আপনারই সাহায্য চাই। আমাদের সরল পথ দেখান — "
                + "তাদের পথ যাদের আপনি অনুগ্রহ করেছেন, যারা অভিশপ্ত নয় এবং পথভ্রষ্টও নয়।",
            "All praise is for Allah, Lord of the worlds, the Most Compassionate, the Most Merciful, Master of the Day of Judgement. "
                + "You alone we worship and You alone we ask for help. Guide us to the straight path, the path of those You have blessed, "
                + "not of those who earned anger nor of those who went astray.",
        ),
    ),
    SalahPosition(
        5, "Qiyam: a Surah", "কিয়াম: সূরা মিলানো", "book",
        "In the first two rak'ahs, recite another surah after Al-Fatiha, for example Al-Ikhlas.",
        "প্রথম দুই রাকাতে সূরা ফাতিহার পর আরেকটি সূরা পড়ুন, যেমন সূরা ইখলাস।",
        "",
        GuideText(
            "قُلْ هُوَ اللَّهُ أَحَدٌ ۝ اللَّهُ الصَّمَدُ ۝ لَمْ يَلِدْ وَلَمْ يُولَدْ ۝ وَلَمْ يَكُن لَّهُ كُفُوًا أَحَدٌ",
            "Qul huwallahu ahad. Allahus-samad. Lam yalid wa lam yulad. "
                + "Wa lam yakul-lahu kufuwan ahad.",
            "বলুন, তিনিই আল্লাহ, এক। আল্লাহ অমুখাপেক্ষী। তিনি কাউকে জন্ম দেননি এবং তাঁকেও জন্ম দেওয়া হয়নি। "
                + "আর তাঁর সমতুল্য কেউ নেই।",
            "Say: He is Allah, the One. Allah, the Eternal Refuge. "
                + "He neither begets nor is born, and there is none comparable to Him.",
        ),
    ),
    SalahPosition(
        6, "Ruku", "রুকু", "bow",
        "Say Allahu Akbar and bow, hands on the knees and back straight.",
        "আল্লাহু আকবার বলে রুকুতে যান; হাত হাঁটুর উপর রাখুন এবং পিঠ সোজা রাখুন।",
        "3 times",
        GuideText("سُبْحَانَ رَبِّيَ الْعَظِيمِ", "Subhana Rabbiyal 'Azim",
            "আমার মহান প্রতিপালক পবিত্র।", "Glory be to my Lord, the Magnificent."),
    ),
    SalahPosition(
        7, "Standing from Ruku", "রুকু থেকে ওঠা", "stand",
        "Rise to standing while saying the first phrase, then praise Allah.",
        "প্রথম বাক্যটি বলতে বলতে সোজা হয়ে দাঁড়ান, তারপর আল্লাহর প্রশংসা করুন।",
        "",
        GuideText("سَمِعَ اللَّهُ لِمَنْ حَمِدَهُ ، رَبَّنَا وَلَكَ الْحَمْدُ",
            "Sami'allahu liman hamidah. Rabbana wa lakal-hamd.",
            "যে আল্লাহর প্রশংসা করে, আল্লাহ তা শোনেন। হে আমাদের রব, সকল প্রশংসা আপনারই।",
            "Allah hears the one who praises Him. Our Lord, to You belongs all praise."),
    ),
    SalahPosition(
        8, "Sujood", "সিজদা", "prostrate",
        "Say Allahu Akbar and prostrate: forehead, nose, palms, knees and toes on the ground.",
        "আল্লাহু আকবার বলে সিজদায় যান: কপাল, নাক, দুই হাত, দুই হাঁটু ও পায়ের আঙুল মাটিতে থাকবে।",
        "3 times",
        GuideText("سُبْحَانَ رَبِّيَ الْأَعْلَىٰ", "Subhana Rabbiyal A'la",
            "আমার সর্বোচ্চ প্রতিপালক পবিত্র।", "Glory be to my Lord, the Most High."),
    ),
    SalahPosition(
        9, "Sitting between Sujood", "দুই সিজদার মাঝে বসা", "sit",
        "Sit up calmly, then make the second sujood the same way.",
        "শান্তভাবে সোজা হয়ে বসুন, তারপর একইভাবে দ্বিতীয় সিজদা করুন।",
        "",
        GuideText("رَبِّ اغْفِرْ لِي", "Rabbighfir li",
            "হে আমার রব, আমাকে ক্ষমা করুন।", "My Lord, forgive me."),
    ),
    SalahPosition(
        10, "Qa'dah: Tashahhud", "বৈঠক: তাশাহহুদ", "sit",
        "After every second rak'ah (and in the last), sit and recite the tashahhud.",
        "প্রতি দুই রাকাত পর এবং শেষ বৈঠকে বসে তাশাহহুদ পড়ুন।",
        "",
        GuideText(
            "التَّحِيَّاتُ لِلَّهِ وَالصَّلَوَاتُ وَالطَّيِّبَاتُ، السَّلَامُ عَلَيْكَ أَيُّهَا النَّبِيُّ "
                + "وَرَحْمَةُ اللَّهِ وَبَرَكَاتُهُ، السَّلَامُ عَلَيْنَا وَعَلَىٰ عِبَادِ اللَّهِ الصَّالِحِينَ، "
                + "أَشْهَدُ أَنْ لَا إِلَٰهَ إِلَّا اللَّهُ وَأَشْهَدُ أَنَّ مُحَمَّدًا عَبْدُهُ وَرَسُولُهُ",
            "At-tahiyyatu lillahi was-salawatu wat-tayyibat. As-salamu 'alayka ayyuhan-nabiyyu "
                + "wa rahmatullahi wa barakatuh. As-salamu 'alayna wa 'ala 'ibadillahis-salihin. "
                + "Ash-hadu an la ilaha illallah, wa ash-hadu anna Muhammadan 'abduhu wa rasuluh.",
            "সকল সম্মান, ইবাদত ও পবিত্রতা আল্লাহর জন্য। হে নবী, আপনার উপর শান্তি, আল্লাহর রহমত ও বরকত বর্ষিত হোক। "
                + "আমাদের উপর এবং আল্লাহর নেক বান্দাদের উপর শান্তি বর্ষিত হোক। আমি সাক্ষ্য দিচ্ছি যে আল্লাহ ছাড়া কোনো ইলাহ নেই "
                + "এবং মুহাম্মাদ তাঁর বান্দা ও রাসূল।",
            "All greetings, prayers and good things are for Allah. Peace be upon you, O Prophet, "
                + "and the mercy of Allah and His blessings. Peace be upon us and upon the righteous "
                + "servants of Allah. I bear witness that there is no god but Allah, and that Muhammad "
                + "is His servant and Messenger.",
        ),
    ),
    SalahPosition(
        11, "Qa'dah: Durood", "বৈঠক: দরুদ", "sit",
        "In the final sitting, send blessings on the Prophet ﷺ (Durood Ibrahim).",
        "শেষ বৈঠকে দরুদে ইবরাহিম পড়ুন।",
        "",
        GuideText(
            "اللَّهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ وَعَلَىٰ آلِ مُحَمَّدٍ، كَمَا صَلَّيْتَ عَلَىٰ إِبْرَاهِيمَ "
                + "وَعَلَىٰ آلِ إِبْرَاهِيمَ، إِنَّكَ حَمِيدٌ مَجِيدٌ، اللَّهُمَّ بَارِكْ عَلَىٰ مُحَمَّدٍ "
                + "وَعَلَىٰ آلِ مُحَمَّدٍ، كَمَا بَارَكْتَ عَلَىٰ إِبْرَاهِيمَ وَعَلَىٰ آلِ إِبْرَاهِيمَ، "
                + "إِنَّكَ حَمِيدٌ مَجِيدٌ",
            "Allahumma salli 'ala Muhammadin wa 'ala ali Muhammad, kama sallayta 'ala Ibrahima "
                + "wa 'ala ali Ibrahim, innaka Hamidum Majid. Allahumma barik 'ala Muhammadin "
                + "wa 'ala ali Muhammad, kama barakta 'ala Ibrahima wa 'ala ali Ibrahim, "
                + "innaka Hamidum Majid.",
            "হে আল্লাহ! মুহাম্মাদ ও তাঁর পরিবারের উপর রহমত বর্ষণ করুন, যেমন ইবরাহিম ও তাঁর পরিবারের উপর করেছেন; "
                + "নিশ্চয়ই আপনি প্রশংসিত, মহিমান্বিত। হে আল্লাহ! মুহাম্মাদ ও তাঁর পরিবারের উপর বরকত দিন, "
                + "যেমন ইবরাহিম ও তাঁর পরিবারের উপর দিয়েছেন; নিশ্চয়ই আপনি প্রশংসিত, মহিমান্বিত।",
            "O Allah, send prayers on Muhammad and the family of Muhammad as You sent prayers on "
                + "Ibrahim and the family of Ibrahim; You are Praiseworthy, Glorious. O Allah, bless "
                + "Muhammad and the family of Muhammad as You blessed Ibrahim and the family of Ibrahim; "
                + "You are Praiseworthy, Glorious.",
        ),
    ),
    SalahPosition(
        12, "Dua before Salam", "সালামের আগে দোয়া", "hands",
        "Ask Allah for good in this life and the next.",
        "দুনিয়া ও আখিরাতের কল্যাণের জন্য দোয়া করুন।",
        "",
        GuideText(
            "رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ",
            "Rabbana atina fid-dunya hasanatan wa fil-akhirati hasanatan wa qina 'adhaban-nar",
            "হে আমাদের রব! আমাদের দুনিয়াতে কল্যাণ দিন, আখিরাতেও কল্যাণ দিন এবং আগুনের শাস্তি থেকে রক্ষা করুন।",
            "Our Lord, give us good in this world and good in the Hereafter, "
                + "and protect us from the punishment of the Fire.",
        ),
    ),
    SalahPosition(
        13, "Salam", "সালাম", "salam",
        "Turn the head to the right and then to the left, saying the salam each time.",
        "প্রথমে ডান দিকে, তারপর বাম দিকে মুখ ফিরিয়ে সালাম বলুন।",
        "",
        GuideText("السَّلَامُ عَلَيْكُمْ وَرَحْمَةُ اللَّهِ",
            "As-salamu 'alaykum wa rahmatullah",
            "আপনাদের উপর শান্তি ও আল্লাহর রহমত বর্ষিত হোক।",
            "Peace and the mercy of Allah be upon you."),
    ),
)

/**
 * Supplications after salah: (id, title, repetition, source, prayers, recitation, counted).
 * An empty set of prayers means after every prayer; a non-empty set limits the dua
 * to those prayers. The trailing flag marks the counted tasbih.
 */
val duasAfterSalah = listOf(
    SalahDua(
        "istighfar",
        "Seeking forgiveness",
        "3 times",
        "Sahih Muslim 591",
        emptySet(),
        GuideText("أَسْتَغْفِرُ اللَّهَ", "Astaghfirullah",
            "আমি আল্লাহর কাছে ক্ষমা চাই।", "I seek the forgiveness of Allah."),
    ),
    SalahDua(
        "antas_salam",
        "Allahumma antas-salam",
        "Once",
        "Sahih Muslim 591",
        emptySet(),
        GuideText(
            "اللَّهُمَّ أَنْتَ السَّلَامُ وَمِنْكَ السَّلَامُ، تَبَارَكْتَ يَا ذَا الْجَلَالِ وَالْإِكْرَامِ",
            "Allahumma antas-salam wa minkas-salam, tabarakta ya dhal-jalali wal-ikram",
            "হে আল্লাহ! আপনিই শান্তি, আপনার কাছ থেকেই শান্তি। আপনি বরকতময়, হে মহিমা ও সম্মানের অধিকারী।",
            "O Allah, You are Peace and from You comes peace. Blessed are You, O Owner of majesty and honour.",
        ),
    ),
    SalahDua(
        "tawhid",
        "La ilaha illallah… la mani'a",
        "Once",
        "Sahih al-Bukhari 844, Sahih Muslim 593",
        emptySet(),
        GuideText(
            "لَا إِلَٰهَ إِلَّا اللَّهُ وَحْدَهُ لَا شَرِيكَ لَهُ، لَهُ الْمُلْكُ وَلَهُ الْحَمْدُ وَهُوَ عَلَىٰ كُلِّ شَيْءٍ قَدِيرٌ، "
                + "اللَّهُمَّ لَا مَانِعَ لِمَا أَعْطَيْتَ، وَلَا مُعْطِيَ لِمَا مَنَعْتَ، وَلَا يَنْفَعُ ذَا الْجَدِّ مِنْكَ الْجَدُّ",
            "La ilaha illallahu wahdahu la sharika lah, lahul-mulku wa lahul-hamdu wa huwa "
                + "'ala kulli shay'in qadir. Allahumma la mani'a lima a'tayta, wa la mu'tiya "
                + "lima mana'ta, wa la yanfa'u dhal-jaddi minkal-jadd.",
            "আল্লাহ ছাড়া কোনো ইলাহ নেই, তিনি এক, তাঁর কোনো শরিক নেই। রাজত্ব তাঁরই, প্রশংসাও তাঁরই, "
                + "তিনি সবকিছুর উপর ক্ষমতাবান। হে আল্লাহ! আপনি যা দেন তা কেউ আটকাতে পারে না, আর যা আটকে রাখেন তা কেউ দিতে পারে না; "
                + "কোনো সম্পদশালীর সম্পদ আপনার কাছে কাজে আসে না।",
            "There is no god but Allah alone, with no partner. His is the dominion and His is the praise, "
                + "and He has power over all things. O Allah, none can withhold what You give, "
                + "none can give what You withhold, and the wealth of the wealthy cannot avail against You.",
        ),
    ),
    SalahDua(
        "tasbih",
        "Tasbih: 33 · 33 · 34",
        "100 in total",
        "Sahih Muslim 597",
        emptySet(),
        GuideText(
            "سُبْحَانَ اللَّهِ ۝ الْحَمْدُ لِلَّهِ ۝ اللَّهُ أَكْبَرُ",
            "SubhanAllah (33) · Alhamdulillah (33) · Allahu Akbar (34)",
            "আল্লাহ পবিত্র (৩৩ বার) · সকল প্রশংসা আল্লাহর (৩৩ বার) · আল্লাহ সবচেয়ে মহান (৩৪ বার)",
            "Glory be to Allah (33) · All praise is for Allah (33) · Allah is the Greatest (34)",
        ),
        true,
    ),
    SalahDua(
        "kursi",
        "Ayat al-Kursi",
        "Once",
        "An-Nasa'i, as-Sunan al-Kubra 9848 (sahih)",
        emptySet(),
        GuideText(
            "اللَّهُ لَا إِلَٰهَ إِلَّا هُوَ الْحَيُّ الْقَيُّومُ ۚ لَا تَأْخُذُهُ سِنَةٌ وَلَا نَوْمٌ ۚ "
                + "لَّهُ مَا فِي السَّمَاوَاتِ وَمَا فِي الْأَرْضِ ۗ مَن ذَا الَّذِي يَشْفَعُ عِندَهُ "
                + "إِلَّا بِإِذْنِهِ ۚ يَعْلَمُ مَا بَيْنَ أَيْدِيهِمْ وَمَا خَلْفَهُمْ ۖ وَلَا يُحِيطُونَ بِشَيْءٍ "
                + "مِّنْ عِلْمِهِ إِلَّا بِمَا شَاءَ ۚ وَسِعَ كُرْسِيُّهُ السَّمَاوَاتِ وَالْأَرْضَ ۖ "
                + "وَلَا يَئُودُهُ حِفْظُهُمَا ۚ وَهُوَ الْعَلِيُّ الْعَظِيمُ",
            "Allahu la ilaha illa huwal-hayyul-qayyum. La ta'khudhuhu sinatun wa la nawm. "
                + "Lahu ma fis-samawati wa ma fil-ard. Man dhal-ladhi yashfa'u 'indahu illa bi-idhnih. "
                + "Ya'lamu ma bayna aydihim wa ma khalfahum, wa la yuhituna bi shay'im-min 'ilmihi "
                + "illa bima sha'. Wasi'a kursiyyuhus-samawati wal-ard, wa la ya'uduhu hifzuhuma, "
                + "wa huwal-'aliyyul-'azim.",
            "আল্লাহ, তিনি ছাড়া কোনো ইলাহ নেই; তিনি চিরঞ্জীব, সবকিছুর ধারক। তন্দ্রা ও ঘুম তাঁকে স্পর্শ করে না। "
                + "আকাশ ও পৃথিবীতে যা আছে সবই তাঁর। তাঁর অনুমতি ছাড়া কে তাঁর কাছে সুপারিশ করবে? "
                + "তিনি জানেন যা তাদের সামনে ও পেছনে আছে; তিনি যা চান তা ছাড়া তাঁর জ্ঞানের কিছুই তারা আয়ত্ত করতে পারে না। "
                + "তাঁর কুরসি আকাশ ও পৃথিবী পরিব্যাপ্ত; এগুলোর রক্ষণাবেক্ষণ তাঁকে ক্লান্ত করে না। তিনি সুউচ্চ, মহান। (সূরা বাকারা ২:২৫৫)",
            "Allah — there is no god but Him, the Ever-Living, the Sustainer of all. Neither drowsiness "
                + "nor sleep overtakes Him. To Him belongs whatever is in the heavens and the earth. "
                + "Who can intercede with Him except by His permission? He knows what is before them and "
                + "what is behind them, and they encompass nothing of His knowledge except what He wills. "
                + "His Kursi extends over the heavens and the earth, and preserving them does not tire Him. "
                + "He is the Most High, the Most Great. (Al-Baqarah 2:255)",
        ),
    ),
    SalahDua(
        "quls",
        "Al-Ikhlas, Al-Falaq, An-Nas",
        "Once each",
        "Abu Dawud 1523, at-Tirmidhi 2903",
        emptySet(),
        GuideText(
            "قُلْ هُوَ اللَّهُ أَحَدٌ … ۝ قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ ۝ مِن شَرِّ مَا خَلَقَ ۝ "
                + "وَمِن شَرِّ غَاسِقٍ إِذَا وَقَبَ ۝ وَمِن شَرِّ النَّفَّاثَاتِ فِي الْعُقَدِ ۝ "
                + "وَمِن شَرِّ حَاسِدٍ إِذَا حَسَدَ ۝ قُلْ أَعُوذُ بِرَبِّ النَّاسِ ۝ مَلِكِ النَّاسِ ۝ "
                + "إِلَٰهِ النَّاسِ ۝ مِن شَرِّ الْوَسْوَاسِ الْخَنَّاسِ ۝ الَّذِي يُوَسْوِسُ فِي صُدُورِ النَّاسِ ۝ "
                + "مِنَ الْجِنَّةِ وَالنَّاسِ",
            "Qul huwallahu ahad… · Qul a'udhu bi rabbil-falaq… · Qul a'udhu bi rabbin-nas…",
            "সূরা ইখলাস, সূরা ফালাক ও সূরা নাস — প্রতিটি নামাজের পর একবার করে পড়ুন। "
                + "এগুলো আল্লাহর একত্ব এবং সব অনিষ্ট থেকে তাঁর আশ্রয় চাওয়ার সূরা।",
            "Recite Al-Ikhlas, Al-Falaq and An-Nas once after every prayer — the surahs of "
                + "Allah's oneness and of seeking His refuge from every evil.",
        ),
    ),
    SalahDua(
        "ainni",
        "Help me remember You",
        "Once",
        "Abu Dawud 1522, an-Nasa'i 1303",
        emptySet(),
        GuideText(
            "اللَّهُمَّ أَعِنِّي عَلَىٰ ذِكْرِكَ وَشُكْرِكَ وَحُسْنِ عِبَادَتِكَ",
            "Allahumma a'inni 'ala dhikrika wa shukrika wa husni 'ibadatik",
            "হে আল্লাহ! আপনার জিকির, আপনার শুকরিয়া এবং সুন্দরভাবে আপনার ইবাদত করতে আমাকে সাহায্য করুন।",
            "O Allah, help me to remember You, to thank You, and to worship You in the best way.",
        ),
    ),
    SalahDua(
        "qini",
        "Protect me on the Day",
        "Once",
        "Sahih Muslim 709",
        emptySet(),
        GuideText(
            "رَبِّ قِنِي عَذَابَكَ يَوْمَ تَبْعَثُ عِبَادَكَ",
            "Rabbi qini 'adhabaka yawma tab'athu 'ibadak",
            "হে আমার রব! যেদিন আপনি আপনার বান্দাদের পুনরুত্থিত করবেন, সেদিন আমাকে আপনার শাস্তি থেকে রক্ষা করুন।",
            "My Lord, protect me from Your punishment on the Day You resurrect Your servants.",
        ),
    ),
    SalahDua(
        "fajr_ilm",
        "Beneficial knowledge (after Fajr)",
        "Once",
        "Ibn Majah 925",
        setOf("Fajr"),
        GuideText(
            "اللَّهُمَّ إِنِّي أَسْأَلُكَ عِلْمًا نَافِعًا، وَرِزْقًا طَيِّبًا، وَعَمَلًا مُتَقَبَّلًا",
            "Allahumma inni as'aluka 'ilman nafi'an, wa rizqan tayyiban, wa 'amalan mutaqabbala",
            "হে আল্লাহ! আমি আপনার কাছে উপকারী জ্ঞান, পবিত্র রিজিক এবং কবুলযোগ্য আমল চাই।",
            "O Allah, I ask You for beneficial knowledge, good and pure provision, "
                + "and deeds that are accepted.",
        ),
    ),
    SalahDua(
        "tahlil_10",
        "Tahlil ×10 (after Fajr & Maghrib)",
        "10 times",
        "At-Tirmidhi 3474",
        setOf("Fajr", "Maghrib"),
        GuideText(
            "لَا إِلَٰهَ إِلَّا اللَّهُ وَحْدَهُ لَا شَرِيكَ لَهُ، لَهُ الْمُلْكُ وَلَهُ الْحَمْدُ، "
                + "يُحْيِي وَيُمِيتُ، وَهُوَ عَلَىٰ كُلِّ شَيْءٍ قَدِيرٌ",
            "La ilaha illallahu wahdahu la sharika lah, lahul-mulku wa lahul-hamd, "
                + "yuhyi wa yumit, wa huwa 'ala kulli shay'in qadir",
            "আল্লাহ ছাড়া কোনো ইলাহ নেই, তিনি এক, তাঁর কোনো শরিক নেই। রাজত্ব ও প্রশংসা তাঁরই; "
                + "তিনিই জীবন দেন ও মৃত্যু দেন, এবং তিনি সবকিছুর উপর ক্ষমতাবান।",
            "There is no god but Allah alone, with no partner. His is the dominion and the praise; "
                + "He gives life and causes death, and He has power over all things.",
        ),
    ),
)

/** Salah-specific reminder verses. */
val salahVerses = listOf(
    Reminder("And establish prayer. Indeed, prayer prohibits immorality and wrongdoing.", "Qur'an 29:45", "Quran"),
    Reminder("Verily, in the remembrance of Allah do hearts find rest.", "Qur'an 13:28", "Quran"),
    Reminder("And seek help through patience and prayer.", "Qur'an 2:45", "Quran"),
    Reminder("Establish prayer for My remembrance.", "Qur'an 20:14", "Quran"),
    Reminder("Guard strictly the prayers, especially the middle prayer.", "Qur'an 2:238", "Quran"),
    Reminder("Indeed, prayer has been decreed upon the believers at specified times.", "Qur'an 4:103", "Quran"),
)

/** Daily reminders — motivation, hadith and verses about salah. */
val dailyReminders = listOf(
    Reminder("A small step in Salah today can make a big difference tomorrow.", "Daily motivation", "Motivation"),
    Reminder("The deed most loved by Allah is prayer offered at its proper time.", "Sahih al-Bukhari 527", "Hadith"),
    Reminder("The first thing a servant will be asked about on the Day of Judgement is the prayer.", "At-Tirmidhi 413", "Hadith"),
    Reminder("Between a person and disbelief is abandoning the prayer — hold on to it.", "Sahih Muslim 82", "Hadith"),
    Reminder("Prayer is the coolness of the eyes. Give it your full heart today.", "An-Nasa'i 3940", "Hadith"),
    Reminder("Verily, in the remembrance of Allah do hearts find rest.", "Qur'an 13:28", "Quran"),
    Reminder("Pray as if it is your last prayer — slowly, with presence.", "Daily motivation", "Motivation"),
)

/**
 * Returns today's entry by rotating through [this] list once per day, using the
 * day number since epoch modulo the list size. Deterministic for a given date,
 * varied across days.
 */
fun <T> List<T>.forToday(millis: Long = System.currentTimeMillis()): T {
    // Integer division by 86,400,000 ms counts whole days since the epoch, so the chosen entry
    // changes at UTC midnight, not at local midnight. The modulo wraps that day count into the
    // list's range. The list must not be empty, because size 0 makes the % throw an
    // ArithmeticException. Starting the product with 24L keeps the whole expression in Long.
    // Example: millis = 1,000,000,000,000 gives day 11574, and with the 7 dailyReminders, 11574 %
    // 7 = 3 selects the "abandoning the prayer" hadith.
    val dayIndex = (millis / (24L * 60 * 60 * 1000)) % size
    // The remainder is always below size, which is an Int, so toInt cannot truncate for
    // non-negative millis. Each new day moves the index forward by one and wraps to 0 after size -
    // 1. As a result, the 7 dailyReminders repeat every 7 days and the 6 salahVerses every 6 days.
    // The same millis value always returns the same element.
    return this[dayIndex.toInt()]
}

/**
 * Preloaded major cities with their coordinates.
 */
val knownCities = listOf(
    // South Asia
    City("Kaliachak", "India", 24.8600, 88.0200),
    City("Malda", "India", 25.0108, 88.1411),
    City("Kolkata", "India", 22.5726, 88.3639),
    City("Murshidabad", "India", 24.1760, 88.2800),
    City("Siliguri", "India", 26.7271, 88.3953),
    City("Delhi", "India", 28.6139, 77.2090),
    City("Mumbai", "India", 19.0760, 72.8777),
    City("Hyderabad", "India", 17.3850, 78.4867),
    City("Bengaluru", "India", 12.9716, 77.5946),
    City("Chennai", "India", 13.0827, 80.2707),
    City("Lucknow", "India", 26.8467, 80.9462),
    City("Patna", "India", 25.5941, 85.1376),
    City("Guwahati", "India", 26.1445, 91.7362),
    City("Dhaka", "Bangladesh", 23.8103, 90.4125),
    City("Chattogram", "Bangladesh", 22.3569, 91.7832),
    City("Rajshahi", "Bangladesh", 24.3745, 88.6042),
    City("Sylhet", "Bangladesh", 24.8949, 91.8687),
    City("Karachi", "Pakistan", 24.8607, 67.0011),
    City("Lahore", "Pakistan", 31.5204, 74.3587),
    // Middle East
    City("Makkah", "Saudi Arabia", 21.3891, 39.8579),
    City("Madinah", "Saudi Arabia", 24.5247, 39.5692),
    City("Riyadh", "Saudi Arabia", 24.7136, 46.6753),
    City("Dubai", "UAE", 25.2048, 55.2708),
    City("Doha", "Qatar", 25.2854, 51.5310),
    City("Kuwait City", "Kuwait", 29.3759, 47.9774),
    City("Muscat", "Oman", 23.5880, 58.3829),
    // Rest of world
    City("Istanbul", "Türkiye", 41.0082, 28.9784),
    City("Cairo", "Egypt", 30.0444, 31.2357),
    City("Kuala Lumpur", "Malaysia", 3.1390, 101.6869),
    City("Jakarta", "Indonesia", -6.2088, 106.8456),
    City("Tehran", "Iran", 35.6892, 51.3890),
    City("London", "United Kingdom", 51.5074, -0.1278),
    City("New York", "USA", 40.7128, -74.0060),
    City("Toronto", "Canada", 43.6532, -79.3832),
    City("Sydney", "Australia", -33.8688, 151.2093),
)
