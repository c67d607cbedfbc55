/*
 * Collects bundled Qur'an verses and hadith, merges them with duas, after-prayer duas, prayer
 * positions, wudu steps and rak'ah rows into one KnowledgeItem list, and ranks that list against a
 * free-text question. The two bundled lists are read only through getters that pass them to
 * ContentOverrides.knowledge on every access. allKnowledge caches the merged list together with
 * ContentOverrides.version and rebuilds it whenever the stored version differs from the current
 * one. retrieveKnowledge adds English terms from topicSynonyms to the question, normalizes it and
 * filters it into tokens. It then scores every item on title, tag and body hits, drops items below
 * a threshold that depends on their kind, and returns the highest scores up to a limit.
 */
package com.solnerix.app.data.ai

import com.solnerix.app.data.content.ContentOverrides
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.normalizeForSearch
import com.solnerix.app.data.salah.duasAfterSalah
import com.solnerix.app.data.salah.prayerRakatTable
import com.solnerix.app.data.salah.salahPositions
import com.solnerix.app.data.salah.wuduSteps

/**
 * Builds a Qur'an entry with kind "quran" and a reference prefixed with "Qur'an ". The vararg tags
 * become a list in the order given, and the reference, cut at its first hyphen, is passed as one
 * more positional argument.
 */
private fun q(
        ref: String, title: String, ar: String,
        bn: String, en: String, vararg tags: String
    ): KnowledgeItem {
    // substringBefore returns the whole string when there is no hyphen. So "94:5-6" passes "94:5",
    // while "2:286" passes "2:286" unchanged.
    return KnowledgeItem("quran", "Qur'an $ref", title, ar, bn, en, tags.toList(), ref.substringBefore("-"))
}

/**
 * Builds a hadith entry with kind "hadith". Unlike q, the reference is stored exactly as given,
 * with no prefix and no trailing argument, so that parameter keeps its default.
 */
private fun h(
        ref: String, title: String, ar: String,
        bn: String, en: String, vararg tags: String
    ): KnowledgeItem {
    // The reference text can name two collections separated by a semicolon. Because
    // retrieveKnowledge searches the reference as body text, a token matching any part of it earns
    // one point.
    return KnowledgeItem("hadith", ref, title, ar, bn, en, tags.toList())
}

/**
 * Built once when the file is initialized and read only through quranKnowledge, so every use
 * passes through ContentOverrides. Tags mix English and Bengali words, so a question in either
 * language can earn the five-point tag score.
 */
private val BundledQuranKnowledge = listOf(
    q("2:286", "Allah does not burden beyond capacity",
        "لَا يُكَلِّفُ اللَّهُ نَفْسًا إِلَّا وُسْعَهَا",
        "আল্লাহ কাউকে তার সাধ্যের বাইরে দায়িত্ব দেন না।",
        "Allah does not burden a soul beyond that it can bear.", "hardship", "stress", "কষ্ট", "patience"),
    q("94:5-6", "With hardship comes ease",
        "فَإِنَّ مَعَ الْعُسْرِ يُسْرًا ۝ إِنَّ مَعَ الْعُسْرِ يُسْرًا",
        "নিশ্চয়ই কষ্টের সাথে স্বস্তি আছে। নিশ্চয়ই কষ্টের সাথে স্বস্তি আছে।",
        "Indeed, with hardship comes ease. Indeed, with hardship comes ease.", "hardship", "ease", "hope", "বিপদ", "দুশ্চিন্তা"),
    q("2:152", "Remember Me, I will remember you",
        "فَاذْكُرُونِي أَذْكُرْكُمْ وَاشْكُرُوا لِي وَلَا تَكْفُرُونِ",
        "তোমরা আমাকে স্মরণ কর, আমি তোমাদের স্মরণ করব; আমার শুকরিয়া আদায় কর, অকৃতজ্ঞ হয়ো না।",
        "Remember Me; I will remember you. Be grateful to Me and do not deny Me.", "dhikr", "gratitude", "জিকির"),
    q("13:28", "Hearts find rest in Allah's remembrance",
        "أَلَا بِذِكْرِ اللَّهِ تَطْمَئِنُّ الْقُلُوبُ",
        "জেনে রাখো, আল্লাহর স্মরণেই অন্তর প্রশান্ত হয়।",
        "Verily, in the remembrance of Allah do hearts find rest.", "peace", "anxiety", "dhikr", "শান্তি"),
    q("2:153", "Seek help through patience and prayer",
        "يَا أَيُّهَا الَّذِينَ آمَنُوا اسْتَعِينُوا بِالصَّبْرِ وَالصَّلَاةِ ۚ إِنَّ اللَّهَ مَعَ الصَّابِرِينَ",
        "হে মুমিনগণ! ধৈর্য ও নামাজের মাধ্যমে সাহায্য চাও; নিশ্চয়ই আল্লাহ ধৈর্যশীলদের সাথে আছেন।",
        "O you who believe, seek help through patience and prayer. Indeed, Allah is with the patient.", "patience", "sabr", "ধৈর্য", "salah"),
    q("39:53", "Do not despair of Allah's mercy",
        "قُلْ يَا عِبَادِيَ الَّذِينَ أَسْرَفُوا عَلَىٰ أَنفُسِهِمْ لَا تَقْنَطُوا مِن رَّحْمَةِ اللَّهِ ۚ إِنَّ اللَّهَ يَغْفِرُ الذُّنُوبَ جَمِيعًا",
        "বলুন, হে আমার বান্দারা যারা নিজেদের উপর বাড়াবাড়ি করেছ, আল্লাহর রহমত থেকে নিরাশ হয়ো না; নিশ্চয়ই আল্লাহ সব গুনাহ ক্ষমা করেন।",
        "Say: O My servants who have transgressed against themselves, do not despair of the mercy of Allah. Indeed, Allah forgives all sins.",
        "forgiveness", "tawbah", "sin", "ক্ষমা", "তওবা", "গুনাহ"),
    q("65:2-3", "Taqwa brings a way out and provision",
        "وَمَن يَتَّقِ اللَّهَ يَجْعَل لَّهُ مَخْرَجًا ۝ وَيَرْزُقْهُ مِنْ حَيْثُ لَا يَحْتَسِبُ ۚ وَمَن يَتَوَكَّلْ عَلَى اللَّهِ فَهُوَ حَسْبُهُ",
        "যে আল্লাহকে ভয় করে, আল্লাহ তার জন্য উত্তরণের পথ করে দেন এবং এমন জায়গা থেকে রিজিক দেন যা সে কল্পনাও করে না। যে আল্লাহর উপর ভরসা করে, তিনিই তার জন্য যথেষ্ট।",
        "Whoever fears Allah, He will make a way out for him and provide for him from where he does not expect. Whoever relies on Allah, He is sufficient for him.",
        "rizq", "provision", "tawakkul", "রিজিক", "ভরসা", "job"),
    q("2:186", "I am near; I answer the caller",
        "وَإِذَا سَأَلَكَ عِبَادِي عَنِّي فَإِنِّي قَرِيبٌ ۖ أُجِيبُ دَعْوَةَ الدَّاعِ إِذَا دَعَانِ",
        "আমার বান্দারা যখন আমার সম্পর্কে জিজ্ঞেস করে, আমি তো কাছেই; আহ্বানকারী যখন আমাকে ডাকে, আমি তার ডাকে সাড়া দিই।",
        "When My servants ask you about Me — I am near. I respond to the call of the caller when he calls upon Me.", "dua", "দোয়া", "near"),
    q("40:60", "Call upon Me, I will respond",
        "وَقَالَ رَبُّكُمُ ادْعُونِي أَسْتَجِبْ لَكُمْ",
        "তোমাদের রব বলেছেন: আমাকে ডাক, আমি তোমাদের ডাকে সাড়া দেব।",
        "Your Lord has said: Call upon Me; I will respond to you.", "dua", "দোয়া"),
    q("29:45", "Prayer prevents immorality",
        "وَأَقِمِ الصَّلَاةَ ۖ إِنَّ الصَّلَاةَ تَنْهَىٰ عَنِ الْفَحْشَاءِ وَالْمُنكَرِ",
        "নামাজ কায়েম কর; নিশ্চয়ই নামাজ অশ্লীল ও মন্দ কাজ থেকে বিরত রাখে।",
        "Establish prayer. Indeed, prayer prohibits immorality and wrongdoing.", "salah", "prayer", "নামাজ"),
    q("4:103", "Prayer at fixed times",
        "إِنَّ الصَّلَاةَ كَانَتْ عَلَى الْمُؤْمِنِينَ كِتَابًا مَّوْقُوتًا",
        "নিশ্চয়ই নির্ধারিত সময়ে নামাজ আদায় করা মুমিনদের উপর ফরজ।",
        "Indeed, prayer has been decreed upon the believers at specified times.", "salah", "time", "নামাজ", "missed"),
    q("2:183", "Fasting is prescribed",
        "يَا أَيُّهَا الَّذِينَ آمَنُوا كُتِبَ عَلَيْكُمُ الصِّيَامُ كَمَا كُتِبَ عَلَى الَّذِينَ مِن قَبْلِكُمْ لَعَلَّكُمْ تَتَّقُونَ",
        "হে মুমিনগণ! তোমাদের উপর রোজা ফরজ করা হয়েছে, যেমন তোমাদের পূর্ববর্তীদের উপর ফরজ করা হয়েছিল, যাতে তোমরা তাকওয়া অর্জন করতে পার।",
        "O you who believe, fasting is prescribed for you as it was prescribed for those before you, so that you may become righteous.", "fasting", "sawm", "ramadan", "রোজা", "রমজান"),
    q("2:185", "Ramadan, the month of the Qur'an",
        "شَهْرُ رَمَضَانَ الَّذِي أُنزِلَ فِيهِ الْقُرْآنُ هُدًى لِّلنَّاسِ",
        "রমজান মাস, যাতে কুরআন নাজিল হয়েছে মানুষের জন্য হিদায়াত হিসেবে।",
        "The month of Ramadan in which the Qur'an was revealed as guidance for mankind.", "ramadan", "quran", "রমজান"),
    q("17:23", "Kindness to parents",
        "وَقَضَىٰ رَبُّكَ أَلَّا تَعْبُدُوا إِلَّا إِيَّاهُ وَبِالْوَالِدَيْنِ إِحْسَانًا",
        "তোমার রব আদেশ দিয়েছেন: তাঁকে ছাড়া কারো ইবাদত করো না এবং পিতা-মাতার সাথে সদ্ব্যবহার কর।",
        "Your Lord has decreed that you worship none but Him, and that you be kind to parents.", "parents", "মা বাবা", "family"),
    q("49:13", "The most noble is the most righteous",
        "إِنَّ أَكْرَمَكُمْ عِندَ اللَّهِ أَتْقَاكُمْ",
        "নিশ্চয়ই আল্লাহর কাছে তোমাদের মধ্যে সবচেয়ে সম্মানিত সে, যে সবচেয়ে বেশি তাকওয়াবান।",
        "Indeed, the most noble of you in the sight of Allah is the most righteous of you.", "equality", "taqwa", "racism"),
    q("3:159", "Allah loves those who rely on Him",
        "فَإِذَا عَزَمْتَ فَتَوَكَّلْ عَلَى اللَّهِ ۚ إِنَّ اللَّهَ يُحِبُّ الْمُتَوَكِّلِينَ",
        "যখন তুমি সিদ্ধান্ত নাও, তখন আল্লাহর উপর ভরসা কর; নিশ্চয়ই আল্লাহ ভরসাকারীদের ভালোবাসেন।",
        "When you have decided, then rely upon Allah. Indeed, Allah loves those who rely upon Him.", "tawakkul", "decision", "ভরসা"),
    q("2:275", "Trade is lawful, interest is forbidden",
        "وَأَحَلَّ اللَّهُ الْبَيْعَ وَحَرَّمَ الرِّبَا",
        "আল্লাহ ব্যবসাকে হালাল করেছেন এবং সুদকে হারাম করেছেন।",
        "Allah has permitted trade and forbidden interest (riba).", "business", "interest", "riba", "bank", "সুদ", "ব্যবসা"),
    q("2:173", "Forbidden foods",
        "إِنَّمَا حَرَّمَ عَلَيْكُمُ الْمَيْتَةَ وَالدَّمَ وَلَحْمَ الْخِنزِيرِ وَمَا أُهِلَّ بِهِ لِغَيْرِ اللَّهِ",
        "তিনি তোমাদের উপর হারাম করেছেন মৃত প্রাণী, রক্ত, শূকরের মাংস এবং যা আল্লাহ ছাড়া অন্যের নামে জবাই করা হয়েছে।",
        "He has forbidden you carrion, blood, the flesh of swine, and what has been dedicated to other than Allah.", "food", "halal", "haram", "খাবার", "হালাল", "হারাম"),
    q("5:90", "Intoxicants and gambling",
        "يَا أَيُّهَا الَّذِينَ آمَنُوا إِنَّمَا الْخَمْرُ وَالْمَيْسِرُ وَالْأَنصَابُ وَالْأَزْلَامُ رِجْسٌ مِّنْ عَمَلِ الشَّيْطَانِ فَاجْتَنِبُوهُ",
        "হে মুমিনগণ! মদ, জুয়া, মূর্তি ও ভাগ্যনির্ধারক তীর শয়তানের অপবিত্র কাজ; সুতরাং এগুলো বর্জন কর।",
        "O you who believe, intoxicants, gambling, idols and divining arrows are filth from the work of Satan, so avoid them.", "alcohol", "gambling", "haram", "মদ", "জুয়া"),
    q("9:60", "Who receives Zakat",
        "إِنَّمَا الصَّدَقَاتُ لِلْفُقَرَاءِ وَالْمَسَاكِينِ",
        "যাকাত কেবল ফকির, মিসকিন, যাকাত আদায়কারী, যাদের মন জয় করা প্রয়োজন, দাসমুক্তি, ঋণগ্রস্ত, আল্লাহর পথে এবং মুসাফিরদের জন্য।",
        "Zakat is only for the poor, the needy, those employed to collect it, those whose hearts are to be reconciled, freeing captives, those in debt, in the cause of Allah, and the traveller.", "zakat", "charity", "যাকাত"),
    q("3:97", "Hajj is due on those able",
        "وَلِلَّهِ عَلَى النَّاسِ حِجُّ الْبَيْتِ مَنِ اسْتَطَاعَ إِلَيْهِ سَبِيلًا",
        "যারা সামর্থ্য রাখে, তাদের উপর আল্লাহর জন্য এই ঘরের হজ করা ফরজ।",
        "Pilgrimage to the House is a duty owed to Allah by all who are able to make the journey.", "hajj", "হজ"),
    q("5:6", "The verse of wudu",
        "يَا أَيُّهَا الَّذِينَ آمَنُوا إِذَا قُمْتُمْ إِلَى الصَّلَاةِ فَاغْسِلُوا وُجُوهَكُمْ وَأَيْدِيَكُمْ إِلَى الْمَرَافِقِ وَامْسَحُوا بِرُءُوسِكُمْ وَأَرْجُلَكُمْ إِلَى الْكَعْبَيْنِ",
        "হে মুমিনগণ! যখন নামাজের জন্য দাঁড়াও, তখন মুখ ও কনুই পর্যন্ত হাত ধোও, মাথা মাসেহ কর এবং টাখনু পর্যন্ত পা ধোও।",
        "O you who believe, when you rise for prayer, wash your faces and your arms to the elbows, wipe over your heads and wash your feet to the ankles.", "wudu", "ওযু", "taharah"),
    q("4:101", "Shortening prayer when travelling",
        "وَإِذَا ضَرَبْتُمْ فِي الْأَرْضِ فَلَيْسَ عَلَيْكُمْ جُنَاحٌ أَن تَقْصُرُوا مِنَ الصَّلَاةِ",
        "যখন তোমরা জমিনে সফর কর, তখন নামাজ কসর (সংক্ষিপ্ত) করলে তোমাদের কোনো গুনাহ নেই।",
        "When you travel through the land, there is no blame on you for shortening the prayer.", "travel", "qasr", "সফর", "কসর"),
    q("30:21", "Love and mercy between spouses",
        "وَمِنْ آيَاتِهِ أَنْ خَلَقَ لَكُم مِّنْ أَنفُسِكُمْ أَزْوَاجًا لِّتَسْكُنُوا إِلَيْهَا وَجَعَلَ بَيْنَكُم مَّوَدَّةً وَرَحْمَةً",
        "তাঁর নিদর্শনের মধ্যে একটি হলো, তিনি তোমাদের জন্য তোমাদের মধ্য থেকে জোড়া সৃষ্টি করেছেন, যাতে তোমরা তাদের কাছে প্রশান্তি পাও, এবং তোমাদের মাঝে ভালোবাসা ও দয়া দিয়েছেন।",
        "Among His signs is that He created for you spouses from among yourselves so that you may find tranquillity in them, and He placed between you affection and mercy.", "marriage", "spouse", "বিয়ে", "স্বামী", "স্ত্রী"),
    q("103:1-3", "Surah Al-Asr",
        "وَالْعَصْرِ ۝ إِنَّ الْإِنسَانَ لَفِي خُسْرٍ ۝ إِلَّا الَّذِينَ آمَنُوا وَعَمِلُوا الصَّالِحَاتِ وَتَوَاصَوْا بِالْحَقِّ وَتَوَاصَوْا بِالصَّبْرِ",
        "সময়ের শপথ! নিশ্চয়ই মানুষ ক্ষতির মধ্যে আছে, তবে তারা নয় যারা ঈমান এনেছে, নেক আমল করেছে, পরস্পরকে সত্যের উপদেশ দিয়েছে এবং ধৈর্যের উপদেশ দিয়েছে।",
        "By time, indeed mankind is in loss, except those who believe, do righteous deeds, and advise each other to truth and to patience.", "time", "asr", "success", "সময়"),
    q("67:1-2", "Surah Al-Mulk: life is a test",
        "تَبَارَكَ الَّذِي بِيَدِهِ الْمُلْكُ وَهُوَ عَلَىٰ كُلِّ شَيْءٍ قَدِيرٌ ۝ الَّذِي خَلَقَ الْمَوْتَ وَالْحَيَاةَ لِيَبْلُوَكُمْ أَيُّكُمْ أَحْسَنُ عَمَلًا",
        "বরকতময় তিনি, যাঁর হাতে রাজত্ব, তিনি সবকিছুর উপর ক্ষমতাবান। যিনি মৃত্যু ও জীবন সৃষ্টি করেছেন তোমাদের পরীক্ষা করার জন্য — কে কাজে সর্বোত্তম।",
        "Blessed is He in whose hand is dominion, and He is over all things competent — who created death and life to test you as to which of you is best in deed.", "mulk", "test", "death", "life", "মুলক"),
    q("16:97", "A good life for the righteous",
        "مَنْ عَمِلَ صَالِحًا مِّن ذَكَرٍ أَوْ أُنثَىٰ وَهُوَ مُؤْمِنٌ فَلَنُحْيِيَنَّهُ حَيَاةً طَيِّبَةً",
        "পুরুষ হোক বা নারী, যে মুমিন অবস্থায় নেক আমল করে, আমি অবশ্যই তাকে পবিত্র জীবন দান করব।",
        "Whoever does righteousness, male or female, while a believer — We will surely give them a good life.", "good deeds", "happiness", "life"),
)

/**
 * Several entries pass no Arabic text. For those, only the English, Bengali and reference text can
 * match tokens as body text.
 */
private val BundledHadithKnowledge = listOf(
    h("Sahih al-Bukhari 1; Sahih Muslim 1907",
        "Actions are by intentions",
        "إِنَّمَا الْأَعْمَالُ بِالنِّيَّاتِ",
        "নিশ্চয়ই সকল আমল নিয়তের উপর নির্ভরশীল, এবং প্রত্যেকে তা-ই পাবে যা সে নিয়ত করেছে।",
        "Actions are only by intentions, and every person will have only what they intended.", "intention", "niyyah", "নিয়ত"),
    h("Sahih Muslim 55", "Religion is sincere advice",
        "الدِّينُ النَّصِيحَةُ",
        "দ্বীন হলো কল্যাণকামিতা — আল্লাহ, তাঁর কিতাব, তাঁর রাসূল, মুসলিম নেতাদের ও সাধারণ মুসলিমদের জন্য।",
        "The religion is sincerity — to Allah, His Book, His Messenger, the leaders of the Muslims and their common folk.", "sincerity", "advice"),
    h("Sahih al-Bukhari 13; Sahih Muslim 45", "Love for your brother", "",
        "তোমাদের কেউ প্রকৃত মুমিন হবে না, যতক্ষণ না সে তার ভাইয়ের জন্য তা-ই পছন্দ করে যা নিজের জন্য পছন্দ করে।",
        "None of you truly believes until he loves for his brother what he loves for himself.", "brotherhood", "character", "love"),
    h("Sahih al-Bukhari 6114", "The strong one controls anger", "",
        "প্রকৃত শক্তিশালী সে নয় যে কুস্তিতে জেতে; বরং শক্তিশালী সে, যে রাগের সময় নিজেকে নিয়ন্ত্রণ করে।",
        "The strong person is not the one who wrestles others down; the strong person is the one who controls himself when angry.", "anger", "রাগ", "character"),
    h("Sahih al-Bukhari 6018; Sahih Muslim 47", "Speak good or stay silent", "",
        "যে আল্লাহ ও শেষ দিনে বিশ্বাস রাখে, সে যেন ভালো কথা বলে অথবা চুপ থাকে।",
        "Whoever believes in Allah and the Last Day, let him speak good or remain silent.", "speech", "tongue", "character"),
    h("Sunan Ibn Majah 224 (sahih per al-Albani)", "Seeking knowledge is an obligation",
        "طَلَبُ الْعِلْمِ فَرِيضَةٌ عَلَى كُلِّ مُسْلِمٍ",
        "জ্ঞান অর্জন করা প্রত্যেক মুসলিমের উপর ফরজ।",
        "Seeking knowledge is an obligation upon every Muslim.", "knowledge", "ilm", "জ্ঞান", "study"),
    h("Sahih al-Bukhari 5027", "Learn and teach the Qur'an",
        "خَيْرُكُمْ مَنْ تَعَلَّمَ الْقُرْآنَ وَعَلَّمَهُ",
        "তোমাদের মধ্যে সর্বোত্তম সে, যে কুরআন শেখে এবং অন্যকে শেখায়।",
        "The best of you are those who learn the Qur'an and teach it.", "quran", "কুরআন", "learning"),
    h("Sahih al-Bukhari 6464; Sahih Muslim 783", "Small but consistent deeds", "",
        "আল্লাহর কাছে সবচেয়ে প্রিয় আমল হলো যা নিয়মিত করা হয়, যদিও তা অল্প হয়।",
        "The most beloved deeds to Allah are those done consistently, even if small.", "consistency", "habit", "নিয়মিত", "consistent"),
    h("Sahih al-Bukhari 527", "Prayer on time", "",
        "আল্লাহর কাছে সবচেয়ে প্রিয় আমল হলো সময়মতো নামাজ আদায় করা, তারপর পিতা-মাতার সাথে সদ্ব্যবহার, তারপর আল্লাহর পথে জিহাদ।",
        "The deed most loved by Allah is prayer at its proper time, then kindness to parents, then striving in Allah's cause.", "salah", "time", "নামাজ", "parents"),
    h("Sahih al-Bukhari 528; Sahih Muslim 667", "Five prayers wash away sins", "",
        "তোমাদের কারো দরজার সামনে যদি একটি নদী থাকে আর সে দিনে পাঁচবার গোসল করে, তার শরীরে কি ময়লা থাকবে? পাঁচ ওয়াক্ত নামাজের উদাহরণও এমনই; এর মাধ্যমে আল্লাহ গুনাহ মুছে দেন।",
        "If there were a river at someone's door in which he bathed five times a day, would any dirt remain? That is the example of the five prayers by which Allah wipes away sins.", "salah", "sins", "নামাজ"),
    h("Sahih al-Bukhari 8; Sahih Muslim 16", "Islam is built on five",
        "بُنِيَ الْإِسْلَامُ عَلَى خَمْسٍ",
        "ইসলাম পাঁচটি স্তম্ভের উপর প্রতিষ্ঠিত: কালিমার সাক্ষ্য, নামাজ কায়েম, যাকাত প্রদান, হজ ও রমজানের রোজা।",
        "Islam is built on five: testifying that there is no god but Allah and Muhammad is His Messenger, establishing prayer, giving zakat, Hajj, and fasting Ramadan.", "pillars", "basics", "স্তম্ভ", "zakat", "hajj"),
    h("Sahih al-Bukhari 38", "Fasting Ramadan with faith", "",
        "যে ব্যক্তি ঈমানের সাথে ও সওয়াবের আশায় রমজানের রোজা রাখে, তার পূর্ববর্তী গুনাহ ক্ষমা করা হয়।",
        "Whoever fasts Ramadan out of faith and seeking reward, his previous sins will be forgiven.", "ramadan", "fasting", "রোজা"),
    h("Sahih Muslim 2588", "Charity does not decrease wealth",
        "مَا نَقَصَتْ صَدَقَةٌ مِنْ مَالٍ",
        "সদকা সম্পদ কমায় না; ক্ষমার দ্বারা আল্লাহ বান্দার সম্মান বাড়ান; আর যে আল্লাহর জন্য বিনয়ী হয়, আল্লাহ তাকে উঁচু করেন।",
        "Charity does not decrease wealth; Allah increases in honour the one who forgives; and whoever humbles himself for Allah, Allah raises him.", "charity", "sadaqah", "সদকা", "rizq"),
    h("Jami' at-Tirmidhi 1956", "A smile is charity", "",
        "তোমার ভাইয়ের সামনে হাসিমুখে থাকা তোমার জন্য সদকা।",
        "Your smile in the face of your brother is charity.", "smile", "charity", "character"),
    h("Sahih al-Bukhari 5971; Sahih Muslim 2548", "Your mother, then your mother", "",
        "এক ব্যক্তি জিজ্ঞেস করল, সদ্ব্যবহারের সবচেয়ে বেশি হকদার কে? নবী ﷺ বললেন: তোমার মা। সে বলল: তারপর? বললেন: তোমার মা। তারপর? তোমার মা। তারপর? তোমার বাবা।",
        "A man asked who most deserves his good company. The Prophet ﷺ said: your mother; then your mother; then your mother; then your father.", "mother", "parents", "মা", "মা বাবা"),
    h("Jami' at-Tirmidhi 3895", "Best to their families",
        "خَيْرُكُمْ خَيْرُكُمْ لِأَهْلِهِ",
        "তোমাদের মধ্যে সর্বোত্তম সে, যে তার পরিবারের কাছে সর্বোত্তম।",
        "The best of you are those who are best to their families.", "family", "marriage", "পরিবার", "wife", "husband"),
    h("Sahih Muslim 2999", "The believer's affair is all good", "",
        "মুমিনের ব্যাপারটি আশ্চর্যজনক — তার সবকিছুই কল্যাণকর: সুখে সে শুকরিয়া করে, তা তার জন্য কল্যাণ; বিপদে সে ধৈর্য ধরে, তা-ও তার জন্য কল্যাণ।",
        "How wonderful is the affair of the believer: all of it is good. If good comes to him he is grateful, and if harm befalls him he is patient — and both are good for him.", "patience", "gratitude", "ধৈর্য", "শুকরিয়া"),
    h("Sahih Muslim 2564", "Allah looks at hearts and deeds", "",
        "আল্লাহ তোমাদের চেহারা ও সম্পদের দিকে তাকান না; বরং তিনি তোমাদের অন্তর ও আমলের দিকে তাকান।",
        "Allah does not look at your appearance or wealth, but He looks at your hearts and your deeds.", "heart", "sincerity", "অন্তর"),
    h("Sahih Muslim 223", "Purity is half of faith",
        "الطُّهُورُ شَطْرُ الْإِيمَانِ",
        "পবিত্রতা ঈমানের অর্ধেক।",
        "Purification is half of faith.", "cleanliness", "taharah", "wudu", "পবিত্রতা"),
    h("Sahih Muslim 2699", "Relieving others' hardship", "",
        "যে কোনো মুমিনের দুনিয়ার একটি কষ্ট দূর করে, আল্লাহ কিয়ামতের দিন তার একটি কষ্ট দূর করবেন; আর বান্দা যতক্ষণ তার ভাইকে সাহায্য করে, আল্লাহ ততক্ষণ তাকে সাহায্য করেন।",
        "Whoever relieves a believer of a hardship of this world, Allah will relieve him of a hardship on the Day of Resurrection; and Allah helps His servant as long as he helps his brother.", "helping", "kindness", "সাহায্য"),
    h("Abu Dawud 1479; Jami' at-Tirmidhi 2969", "Dua is worship",
        "الدُّعَاءُ هُوَ الْعِبَادَةُ",
        "দোয়াই হলো ইবাদত।",
        "Supplication is worship.", "dua", "দোয়া"),
    h("Abu Dawud 1488; Jami' at-Tirmidhi 3556", "Allah does not turn raised hands away empty", "",
        "তোমাদের রব লজ্জাশীল ও দানশীল; বান্দা যখন তাঁর দিকে দুই হাত তোলে, তিনি তা খালি ফিরিয়ে দিতে লজ্জা পান।",
        "Your Lord is modest and generous; He is shy to turn away empty the hands of His servant raised to Him.", "dua", "hope", "দোয়া"),
    h("Sahih Muslim 2733", "Dua for others in their absence", "",
        "কোনো মুসলিম তার ভাইয়ের অনুপস্থিতিতে তার জন্য দোয়া করলে তা কবুল হয়, এবং একজন ফেরেশতা বলেন: আমিন, তোমার জন্যও তেমনই।",
        "The supplication of a Muslim for his brother in his absence is answered; an angel says: Ameen, and for you the same.", "dua", "friends", "দোয়া"),
    h("Sahih al-Bukhari 52; Sahih Muslim 1599", "Halal is clear, haram is clear",
        "إِنَّ الْحَلَالَ بَيِّنٌ وَإِنَّ الْحَرَامَ بَيِّنٌ",
        "হালাল স্পষ্ট এবং হারাম স্পষ্ট; এ দুয়ের মাঝে কিছু সন্দেহজনক বিষয় আছে। যে সন্দেহজনক বিষয় থেকে বেঁচে থাকে, সে তার দ্বীন ও সম্মান রক্ষা করে।",
        "The lawful is clear and the unlawful is clear, and between them are doubtful matters; whoever avoids the doubtful protects his religion and honour.", "halal", "haram", "doubt", "হালাল", "হারাম"),
    h("Jami' at-Tirmidhi 1924", "Show mercy to receive mercy",
        "الرَّاحِمُونَ يَرْحَمُهُمُ الرَّحْمَٰنُ",
        "দয়াশীলদের উপর পরম দয়াময় দয়া করেন। তোমরা জমিনে যারা আছে তাদের প্রতি দয়া কর, আসমানে যিনি আছেন তিনি তোমাদের প্রতি দয়া করবেন।",
        "The merciful are shown mercy by the Most Merciful. Be merciful to those on earth, and the One above the heavens will have mercy on you.", "mercy", "kindness", "দয়া"),
    h("Sahih al-Bukhari 1145", "Allah descends in the last third of the night", "",
        "প্রতি রাতের শেষ তৃতীয়াংশে আমাদের রব নিকটবর্তী আসমানে নেমে আসেন এবং বলেন: কে আমাকে ডাকবে, আমি সাড়া দেব? কে আমার কাছে চাইবে, আমি দেব? কে ক্ষমা চাইবে, আমি ক্ষমা করব?",
        "Our Lord descends every night to the lowest heaven in the last third of the night and says: Who will call upon Me that I may answer? Who will ask Me that I may give? Who will seek My forgiveness that I may forgive?", "tahajjud", "night", "dua", "তাহাজ্জুদ"),
    h("Sahih al-Bukhari 39", "The religion is easy",
        "إِنَّ الدِّينَ يُسْرٌ",
        "নিশ্চয়ই দ্বীন সহজ; যে দ্বীনে কঠোরতা করে, দ্বীন তাকে পরাজিত করে। তাই মধ্যপন্থা অবলম্বন কর, কাছাকাছি থাক এবং সুসংবাদ গ্রহণ কর।",
        "The religion is easy, and no one overburdens himself in religion except that it overwhelms him. So be moderate, stay close to it, and be glad.", "moderation", "ease", "consistency"),
    h("Sahih al-Bukhari 2076", "Leniency in buying and selling", "",
        "আল্লাহ দয়া করুন সেই ব্যক্তির উপর, যে ক্রয়, বিক্রয় ও পাওনা চাওয়ার সময় উদার ও নম্র থাকে।",
        "May Allah have mercy on a man who is lenient when he sells, when he buys and when he asks for his due.", "business", "trade", "ব্যবসা"),
)

/**
 * A getter with no backing field, so each read calls ContentOverrides.knowledge again with the
 * "ayah" key. The bundled items themselves carry the kind "quran", and that kind is what the kinds
 * filter in retrieveKnowledge compares against.
 */
val quranKnowledge: List<KnowledgeItem> get() = ContentOverrides.knowledge("ayah", BundledQuranKnowledge)

/**
 * Same getter pattern under the "hadith" key. wisdomItems reads both getters on every access and
 * filters again, with no caching.
 */
val hadithKnowledge: List<KnowledgeItem> get() = ContentOverrides.knowledge("hadith", BundledHadithKnowledge)

/** Qur'an and hadith items whose English text is shorter than 170 characters. */
val wisdomItems: List<KnowledgeItem>
    get() = (quranKnowledge + hadithKnowledge)
        .filter { it.english.length < 170 }

@Volatile
private var allKnowledgeCache: Pair<Int, List<KnowledgeItem>>? = null

/** All knowledge items, cached per content-overrides version. */
val allKnowledge: List<KnowledgeItem>
    get() {
        // The version is read before building, so the stored pair is keyed by the version seen
        // when the build started.
        val version = ContentOverrides.version.intValue
        // A stored pair with the same version returns its list without rebuilding. A null cache or
        // any other version falls through to a rebuild.
        allKnowledgeCache?.let { if (it.first == version) return it.second }
        // Two callers that both miss may each build a list. Each still gets a complete list, and
        // whichever assignment happens last stays cached.
        val built = buildAllKnowledge()
        // The cache is keyed only on the version number, so another rebuild happens only when that
        // number changes.
        allKnowledgeCache = version to built
        return built
    }

/**
 * Turns each source into KnowledgeItems with fixed kinds, references and tags, then concatenates
 * them. Qur'an and hadith come through their override-aware getters.
 */
private fun buildAllKnowledge(): List<KnowledgeItem> {
    // Categories, the Bengali title and the context are appended to the dua's own tags. Words from
    // them therefore earn the five-point tag score rather than only the one-point body score. The
    // dua's id goes into linkId.
    val duaItems = allDuas.map { dua ->
        KnowledgeItem(
            "dua", dua.reference, dua.title, dua.arabic, dua.bengali, dua.english,
            dua.tags + dua.categories + dua.titleBn + dua.context, linkId = dua.id
        )
    }
    // After-prayer duas share the kind "dua" with the main dua list, so they face the same
    // threshold of 5 in retrieveKnowledge. They are told apart by the "(after Salah)" title
    // suffix, and all of them get the same three fixed tags.
    val postPrayerItems = duasAfterSalah.map { dua ->
        KnowledgeItem(
            "dua", dua.source, "${dua.title} (after Salah)", dua.text.arabic,
            dua.text.bengali, dua.text.english,
            listOf("after salah", "নামাজের পর", "adhkar")
        )
    }
    // The Bengali and English fields put the instruction first and the position's text after a
    // space, so instruction words match as body text. The position's Bengali name is added as a
    // tag.
    val salahItems = salahPositions.map { p ->
        KnowledgeItem(
            "salah", "Prayer guide: ${p.name}", p.name, p.text.arabic,
            p.instructionBn + " " + p.text.bengali, p.instruction + " " + p.text.english,
            listOf("salah", "prayer", "how to pray", "নামাজ", p.nameBn)
        )
    }
    // Wudu steps are filed under kind "salah". A kinds filter of "salah" therefore returns them
    // together with prayer positions and rak'ah rows. The step number lives in the reference,
    // which is searched as body text.
    val wuduItems = wuduSteps.map { s ->
        KnowledgeItem(
            "salah", "Wudu guide, step ${s.number}", "Wudu: ${s.title}", s.text.arabic,
            s.text.bengali, s.text.english,
            listOf("wudu", "ওযু", "ablution", s.titleBn)
        )
    }
    // Rak'ah rows carry no Arabic or Bengali text, and the English text lists each part as count
    // then kind, separated by commas. For example, a row for Fajr with parts (2, Sunnah) and (2,
    // Fard) yields "Fajr: 2 Sunnah, 2 Fard". The lowercased prayer name becomes a tag.
    val rakatItems = prayerRakatTable.map { row ->
        KnowledgeItem(
            "salah", "Rakat table (Hanafi practice)", "${row.prayer} rak'ahs", "", "",
            "${row.prayer}: ${row.parts.joinToString(", ") { p -> "${p.count} ${p.kind}" }}",
            listOf("rakat", "rakah", "রাকাত", row.prayer.lowercase())
        )
    }
    // The order of this list matters. The descending sort in retrieveKnowledge is stable, so on
    // equal scores Qur'an items stay ahead of hadith, hadith ahead of duas, and so on down to
    // rak'ah rows.
    return quranKnowledge + hadithKnowledge + duaItems + postPrayerItems +
        salahItems + wuduItems + rakatItems
}

// Everyday wording → English terms appended to the query.
private val topicSynonyms = mapOf(
    "পরীক্ষা" to "exam study knowledge", "রিজিক" to "rizq provision job",
    "চাকরি" to "job rizq work", "নামাজ" to "salah prayer", "নামায" to "salah prayer",
    "রোজা" to "fasting sawm ramadan", "রোযা" to "fasting ramadan",
    "মা" to "mother parents", "বাবা" to "father parents",
    "ধৈর্য" to "patience sabr", "ক্ষমা" to "forgiveness",
    "দুশ্চিন্তা" to "anxiety worry stress", "টেনশন" to "anxiety stress",
    "যাকাত" to "zakat charity", "ওযু" to "wudu", "অজু" to "wudu",
    "বিয়ে" to "marriage", "সুদ" to "interest riba",
    "অসুখ" to "sick health", "ঘুম" to "sleep", "সফর" to "travel",
    "দোয়া" to "dua", "দুআ" to "dua", "কুরআন" to "quran",
    "হাদিস" to "hadith", "জ্ঞান" to "knowledge",
    "rizik" to "rizq", "namaz" to "salah prayer", "roza" to "fasting",
    "dua" to "dua supplication", "exam" to "exam knowledge study"
)

/**
 * Tokens are checked against this set only after normalizeForSearch and exact equality. A word is
 * dropped only if its normalized form equals an entry. Since title and body matching use substring
 * containment, words like "how" would otherwise score against any text containing them, such as
 * "show".
 */
private val stopWords = setOf(
    "the", "is", "a", "an", "of", "to", "in", "for", "and", "or", "what", "how",
    "why", "can", "i", "my", "me", "do", "does", "about", "with", "on", "be", "it",
    "this", "that", "are", "was", "give", "tell", "please", "explain",
    "কী", "কি", "কেন", "কিভাবে", "কীভাবে", "আমি", "আমার", "একটা", "দিন",
    "বলুন", "জন্য", "এর", "ও", "আর", "কোন"
)

/**
 * Retrieve the most relevant references for the user's question by token
 * overlap plus topic synonyms.
 */
fun retrieveKnowledge(
    question: String,
    limit: Int = 6,
    kinds: Set<String>? = null
): List<KnowledgeItem> {
    // Each synonym key of three or more characters is matched as a case-insensitive substring of
    // the raw question, in any position and before normalization; shorter keys must appear as a
    // whole word. Its English terms are added on top of the original words, not in place of them.
    val questionWords = question.lowercase().split(Regex("[^\\p{L}\\p{M}\\p{N}]+"))
    // The expansion starts from the untouched question and appends one space plus the terms for
    // each matching key. For example, "namaz niyom" becomes "namaz niyom salah prayer".
    val expanded = buildString {
        append(question)
        // The whole-word rule matters for a key like "মা". It also occurs inside "নামাজ", so
        // substring matching would add mother and parents to every question about prayer. The
        // split keeps letters, combining marks and digits together, so vowel signs stay inside
        // their word. Several keys can fire for one question, and each appends its own terms.
        for ((bn, en) in topicSynonyms) if (if (bn.length <= 2) bn in questionWords else question.contains(bn, ignoreCase = true)) append(" ").append(en)
    }
    // Tokens are not deduplicated. For the question "dua", the text "dua" appears once from the
    // question and once from the synonym value, so each item scores that word twice. Empty pieces
    // from repeated spaces are removed by the length filter.
    val tokens = normalizeForSearch(expanded)
        .split(" ").filter { it.length >= 2 && it !in stopWords }
    // When every word is filtered out as a stop word or as shorter than two characters, nothing is
    // scored and the result is an empty list.
    if (tokens.isEmpty()) return emptyList()

    // A null kinds accepts every kind, while an empty set accepts none and so yields an empty
    // list. Every item's text is normalized again on each call, because only the item list itself
    // is cached.
    return allKnowledge.asSequence()
        .filter { kinds == null || it.kind in kinds }
        .map { item ->
            val title = normalizeForSearch(item.title)
            // All tags are normalized as one space-joined string and split on spaces again below.
            // A multi-word tag such as "good deeds" is therefore matched word by word.
            val tags = normalizeForSearch(item.tags.joinToString(" "))
            // The Arabic, English, Bengali and reference text are searched as one string. A token
            // found in several of them still earns only the single body point.
            val body = normalizeForSearch("${item.arabic} ${item.english} ${item.bengali} ${item.reference}")
            // For each token, a title hit adds 6, a tag hit adds 5 and a body hit adds 1, all
            // additively. One token found in all three places adds 12.
            var score = 0
            for (t in tokens) {
                // Title matching uses substring containment, so the token "pray" also hits a title
                // containing "prayer".
                if (title.contains(t)) score += 6
                // A tag matches if it equals the token, or, for tokens longer than three
                // characters, if it starts with the token. The tag "prayer" matches the token
                // "pray", but the token "dua" must equal a tag exactly. any stops at the first
                // match, so one token adds at most 5 here however many tags fit.
                if (tags.split(" ").any { tag -> tag == t || (t.length > 3 && tag.startsWith(t)) }) score += 5
                // Substring containment again, worth only one point. This keeps long body texts
                // from outranking items whose title or tags match.
                if (body.contains(t)) score += 1
            }
            // The next filter needs a score of at least 5 for duas and 4 for other kinds. A single
            // tag or title hit passes for any kind, while body-only hits need four tokens, or five
            // for a dua. Survivors are sorted stably by score and cut to limit. A limit of 0
            // returns nothing, and a negative limit makes take throw IllegalArgumentException.
            item to score
        }
        .filter { (item, score) -> if (item.kind == "dua") score >= 5 else score >= 4 }
        .sortedByDescending { (_, score) -> score }
        .take(limit)
        .map { it.first }
        .toList()
}
