/*
 * Assembles one pool of multiple-choice questions for the live quiz and serves it by category.
 * Eleven handwritten topic lists are built with the local q helper. The Quran, prophets, Ramadan
 * and hadith sets are converted from QuestBank and Passages the first time they are needed. All
 * lists are joined in a fixed order into the lazily built all. The of and count functions filter
 * that pool by category, with MIXED returning it whole; nothing is cached per category, so each
 * call rescans all.
 */
package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.iqarena.Passages
import com.solnerix.app.presentation.games.iqarena.PassageKind
import com.solnerix.app.presentation.games.quranquest.Difficulty
import com.solnerix.app.presentation.games.quranquest.Question
import com.solnerix.app.presentation.games.quranquest.QuestBank

/**
 * Being an object, the handwritten topic lists below are built eagerly the first time anything in
 * LiveBank is touched. The four converted sets and all are delegated to lazy, so QuestBank and
 * Passages are not read until all is first used. In each handwritten entry, the number after the
 * options picks the correct option by zero-based position. For example, in "How many pillars of
 * Islam are there?" the options are 3, 4, 5, 6 and the number 2 selects "5". An edit that reorders
 * options must update that number to match.
 */
object LiveBank {

    // ---------- helpers ----------

    private fun q(
        cat: QuizCat, level: Difficulty, prompt: String, options: List<String>,
        answer: Int, explanation: String, reference: String,
    ) = LQ(cat, level, prompt, options, answer, explanation, reference)

    // Converts quest questions to live questions, skipping puzzle entries.
    private fun fromQuest(src: List<Question>, cat: QuizCat): List<LQ> =
        src.filter { !it.puzzle }.map {
            // Prompt, options, answer, explanation and reference are carried over field for field.
            // The source question's own difficulty is kept, while its category is replaced by the
            // cat argument, so the same quest data can feed any live category. Puzzle entries
            // never reach this point because the filter above drops them first. The
            // filter-then-map order also means the output is shorter than src by exactly the
            // number of puzzle entries.
            LQ(cat, it.difficulty, it.prompt, it.options, it.answer, it.explanation, it.reference)
        }

    // ---------- Salah (prayer) ----------

    private val salah = listOf(
        q(QuizCat.SALAH, E, "How many obligatory (fard) prayers are there each day?", listOf("3", "4", "5", "6"), 2,
            "Fajr, Dhuhr, Asr, Maghrib and Isha.", "Sahih al-Bukhari 349"),
        q(QuizCat.SALAH, E, "How many fard rak'ahs is Fajr?", listOf("2", "3", "4", "1"), 0,
            "Fajr has 2 fard rak'ahs.", "Consensus"),
        q(QuizCat.SALAH, E, "How many fard rak'ahs is Maghrib?", listOf("2", "3", "4", "5"), 1,
            "Maghrib has 3 fard rak'ahs.", "Consensus"),
        q(QuizCat.SALAH, M, "How many fard rak'ahs are prayed in a normal (non-travel) day in total?", listOf("15", "17", "19", "21"), 1,
            "2 + 4 + 4 + 3 + 4 = 17.", "Consensus"),
        q(QuizCat.SALAH, E, "Muslims face which direction in prayer?", listOf("Jerusalem", "Madinah", "The Ka'bah in Makkah", "The East"), 2,
            "\"Turn your face towards al-Masjid al-Haram.\"", "Quran 2:144"),
        q(QuizCat.SALAH, M, "What was the first qiblah before the Ka'bah?", listOf("Masjid Quba", "Bayt al-Maqdis (Jerusalem)", "Mount Sinai", "Ta'if"), 1,
            "Muslims first faced Jerusalem, then the qiblah was changed to the Ka'bah.", "Quran 2:142–144; Bukhari 40"),
        q(QuizCat.SALAH, E, "How many prostrations (sajdahs) are in each rak'ah?", listOf("1", "2", "3", "4"), 1,
            "Two sajdahs in every rak'ah.", "Consensus"),
        q(QuizCat.SALAH, M, "Which surah commands hurrying to the Friday prayer?", listOf("Al-Jumu'ah", "Al-Kahf", "Ya-Sin", "Al-Mulk"), 0,
            "\"When the call is made for prayer on Friday, hasten to the remembrance of Allah.\"", "Quran 62:9"),
        q(QuizCat.SALAH, M, "When no water can be found, purification for prayer can be done by…", listOf("Tayammum with clean earth", "Skipping prayer", "Praying without purification", "Using perfume"), 0,
            "Tayammum with clean earth.", "Quran 5:6"),
        q(QuizCat.SALAH, M, "Which body parts are mentioned in the wudu ayah?", listOf("Face, arms to the elbows, head (wipe), feet to the ankles", "Only the hands", "Hair and ears only", "Neck and back"), 0,
            "These are listed in the ayah of wudu.", "Quran 5:6"),
        q(QuizCat.SALAH, H, "Which voluntary prayer did the Prophet ﷺ keep most regularly?", listOf("Two rak'ahs before Fajr", "Duha", "Witr after Isha", "Four after Dhuhr"), 0,
            "Aishah said he was most regular in the two rak'ahs before Fajr.", "Sahih al-Bukhari 1169"),
        q(QuizCat.SALAH, M, "The prayer for seeking Allah's guidance in a decision is…", listOf("Salat al-Istikharah", "Salat al-Kusuf", "Salat al-Janazah", "Salat al-Duha"), 0,
            "Istikharah — the Prophet ﷺ taught it like a surah of the Quran.", "Sahih al-Bukhari 1162"),
        q(QuizCat.SALAH, M, "Two prostrations made for forgetting something in prayer are called…", listOf("Sujud as-Sahw", "Sujud ash-Shukr", "Sujud at-Tilawah", "Tashahhud"), 0,
            "Sujud as-sahw, the prostration of forgetfulness.", "Sahih al-Bukhari 1224"),
        q(QuizCat.SALAH, E, "Who was the first mu'adhdhin (caller to prayer) in Islam?", listOf("Bilal ibn Rabah", "Abu Bakr", "Umar", "Ali"), 0,
            "Bilal ibn Rabah.", "Sunan Abi Dawud 499"),
        q(QuizCat.SALAH, M, "Night prayer after sleeping is called…", listOf("Tahajjud", "Taraweeh", "Duha", "Ishraq"), 0,
            "Tahajjud.", "Quran 17:79"),
    )

    // ---------- Hajj & Umrah ----------

    private val hajj = listOf(
        q(QuizCat.HAJJ, E, "Hajj is performed in which Islamic month?", listOf("Ramadan", "Shawwal", "Dhul-Hijjah", "Muharram"), 2,
            "Hajj takes place in Dhul-Hijjah.", "Quran 2:197"),
        q(QuizCat.HAJJ, E, "How many times is Hajj obligatory for one who is able?", listOf("Every year", "Once in a lifetime", "Twice", "Every five years"), 1,
            "Once in a lifetime.", "Sahih Muslim 1337"),
        q(QuizCat.HAJJ, E, "How many circuits are made in Tawaf around the Ka'bah?", listOf("3", "5", "7", "10"), 2,
            "Seven circuits.", "Consensus"),
        q(QuizCat.HAJJ, E, "Sa'i is walking between which two hills?", listOf("Safa and Marwah", "Uhud and Thawr", "Arafah and Mina", "Hira and Nur"), 0,
            "\"Indeed Safa and Marwah are among the symbols of Allah.\"", "Quran 2:158"),
        q(QuizCat.HAJJ, M, "On which date is the Day of Arafah?", listOf("1 Dhul-Hijjah", "8 Dhul-Hijjah", "9 Dhul-Hijjah", "10 Dhul-Hijjah"), 2,
            "The 9th of Dhul-Hijjah.", "Consensus"),
        q(QuizCat.HAJJ, M, "The Prophet ﷺ said: \"Hajj is…\"", listOf("Tawaf", "Arafah", "Mina", "Zamzam"), 1,
            "\"Hajj is Arafah.\"", "Jami' at-Tirmidhi 889"),
        q(QuizCat.HAJJ, E, "The special state and clothing of a pilgrim is called…", listOf("Ihram", "Miqat", "Talbiyah", "Qasr"), 0,
            "Ihram.", "Consensus"),
        q(QuizCat.HAJJ, M, "The words \"Labbayk Allahumma labbayk\" are called…", listOf("Talbiyah", "Takbir", "Tasbih", "Tahlil"), 0,
            "The Talbiyah.", "Sahih al-Bukhari 1549"),
        q(QuizCat.HAJJ, M, "Stoning the pillars (Jamarat) is done at…", listOf("Mina", "Arafah", "Madinah", "Ta'if"), 0,
            "At Mina.", "Consensus"),
        q(QuizCat.HAJJ, E, "Unlike Hajj, Umrah can be performed…", listOf("Only in Ramadan", "At any time of the year", "Only on Fridays", "Only once"), 1,
            "Umrah can be done at any time of year.", "Consensus"),
        q(QuizCat.HAJJ, M, "The well of Zamzam is linked to which mother and son?", listOf("Hajar and Isma'il", "Maryam and Isa", "Sarah and Ishaq", "Asiyah and Musa"), 0,
            "Hajar and her son Isma'il.", "Sahih al-Bukhari 3364"),
        q(QuizCat.HAJJ, M, "Eid al-Adha falls on…", listOf("1 Shawwal", "10 Dhul-Hijjah", "27 Ramadan", "10 Muharram"), 1,
            "The 10th of Dhul-Hijjah.", "Consensus"),
        q(QuizCat.HAJJ, H, "For those not on Hajj, fasting the Day of Arafah expiates the sins of…", listOf("One year", "Two years", "Ten years", "A lifetime"), 1,
            "The past year and the coming year.", "Sahih Muslim 1162"),
        q(QuizCat.HAJJ, M, "The black stone in a corner of the Ka'bah is called…", listOf("Hajar al-Aswad", "Maqam Ibrahim", "Hijr Isma'il", "Multazam"), 0,
            "Al-Hajar al-Aswad.", "Sahih al-Bukhari 1597"),
    )

    // ---------- Sunnah & Adab ----------

    private val sunnah = listOf(
        q(QuizCat.SUNNAH, E, "With which hand did the Prophet ﷺ tell us to eat?", listOf("Left", "Right", "Either", "Both"), 1,
            "\"Eat with your right hand.\"", "Sahih Muslim 2020"),
        q(QuizCat.SUNNAH, E, "What should be said before eating?", listOf("Bismillah", "Allahu Akbar", "SubhanAllah", "Ameen"), 0,
            "\"Mention the name of Allah.\"", "Sahih al-Bukhari 5376"),
        q(QuizCat.SUNNAH, E, "Smiling at your brother is…", listOf("Charity (sadaqah)", "Disliked", "Only for children", "Wasted time"), 0,
            "\"Your smile for your brother is charity.\"", "Jami' at-Tirmidhi 1956"),
        q(QuizCat.SUNNAH, M, "When putting on shoes, the Sunnah is to start with…", listOf("The left foot", "The right foot", "Either", "Both at once"), 1,
            "Start with the right.", "Sahih al-Bukhari 5855"),
        q(QuizCat.SUNNAH, M, "When someone sneezes and says Alhamdulillah, you reply…", listOf("Yarhamuk-Allah", "Ameen", "Bismillah", "Allahu Akbar"), 0,
            "\"Yarhamuk-Allah (may Allah have mercy on you).\"", "Sahih al-Bukhari 6224"),
        q(QuizCat.SUNNAH, M, "Which twig did the Prophet ﷺ love to clean his teeth with?", listOf("Miswak", "Olive branch", "Palm leaf", "Cinnamon"), 0,
            "The miswak.", "Sahih al-Bukhari 887"),
        q(QuizCat.SUNNAH, M, "On which side did the Prophet ﷺ advise lying down to sleep?", listOf("Left", "Right", "Back", "Front"), 1,
            "\"Lie on your right side.\"", "Sahih al-Bukhari 247"),
        q(QuizCat.SUNNAH, M, "Which two weekdays did the Prophet ﷺ often fast?", listOf("Monday and Thursday", "Friday and Saturday", "Sunday and Tuesday", "Wednesday and Friday"), 0,
            "Mondays and Thursdays.", "Jami' at-Tirmidhi 747"),
        q(QuizCat.SUNNAH, M, "With what did the Prophet ﷺ prefer to break his fast?", listOf("Fresh or dry dates", "Bread", "Milk only", "Honey"), 0,
            "Fresh dates, else dry dates, else water.", "Sunan Abi Dawud 2356"),
        q(QuizCat.SUNNAH, E, "The greeting taught in Islam is…", listOf("As-salamu alaykum", "Good morning", "Hello", "Marhaba only"), 0,
            "Spreading salam is from faith.", "Sahih Muslim 54"),
        q(QuizCat.SUNNAH, H, "The three \"white days\" for voluntary fasting are which days of each lunar month?", listOf("1, 2, 3", "13, 14, 15", "10, 20, 30", "27, 28, 29"), 1,
            "The 13th, 14th and 15th.", "Sunan an-Nasa'i 2420"),
    )

    // ---------- Fard — the pillars ----------

    private val fard = listOf(
        q(QuizCat.FARD, E, "How many pillars of Islam are there?", listOf("3", "4", "5", "6"), 2,
            "Shahadah, salah, zakah, Hajj, fasting Ramadan.", "Sahih al-Bukhari 8"),
        q(QuizCat.FARD, E, "Fasting in which month is obligatory?", listOf("Rajab", "Sha'ban", "Ramadan", "Muharram"), 2,
            "\"Fasting has been prescribed for you…\"", "Quran 2:183–185"),
        q(QuizCat.FARD, M, "Zakah on savings becomes due after the wealth is held for…", listOf("One lunar year", "One month", "Five years", "One week"), 0,
            "After a full lunar year (hawl) above the nisab.", "Sunan Abi Dawud 1573"),
        q(QuizCat.FARD, M, "The zakah rate on gold, silver and cash savings is…", listOf("1%", "2.5%", "5%", "10%"), 1,
            "One-fortieth: 2.5%.", "Sunan Abi Dawud 1572"),
        q(QuizCat.FARD, E, "Hajj is obligatory on…", listOf("Every Muslim every year", "Those who are able, once", "Only scholars", "Only men"), 1,
            "\"…for whoever is able to find a way.\"", "Quran 3:97"),
        q(QuizCat.FARD, M, "The Prophet ﷺ said seeking knowledge is…", listOf("Optional", "An obligation on every Muslim", "Only for men", "Only for children"), 1,
            "\"Seeking knowledge is an obligation on every Muslim.\"", "Sunan Ibn Majah 224"),
        q(QuizCat.FARD, M, "The Shahadah testifies that…", listOf("There is no god but Allah and Muhammad is His Messenger", "Allah is great", "The Quran is true", "Paradise is real"), 0,
            "The two testimonies.", "Sahih al-Bukhari 8"),
        q(QuizCat.FARD, M, "Zakat al-Fitr must be given…", listOf("Before the Eid prayer", "After Eid", "Before Ramadan", "On Arafah"), 0,
            "It was ordered to be given before people go out to the Eid prayer.", "Sahih al-Bukhari 1503"),
    )

    // ---------- Aqeedah — beliefs ----------

    private val aqeedah = listOf(
        q(QuizCat.AQEEDAH, E, "How many pillars of Iman (faith) are there?", listOf("4", "5", "6", "7"), 2,
            "Allah, angels, books, messengers, the Last Day, the decree.", "Sahih Muslim 8"),
        q(QuizCat.AQEEDAH, E, "Believing in the Oneness of Allah is called…", listOf("Tawhid", "Shirk", "Nifaq", "Bid'ah"), 0,
            "Tawhid.", "Quran 112"),
        q(QuizCat.AQEEDAH, M, "Which sin will Allah not forgive if one dies upon it?", listOf("Lying", "Shirk (associating partners with Allah)", "Anger", "Laziness"), 1,
            "\"Allah does not forgive that partners be associated with Him.\"", "Quran 4:48"),
        q(QuizCat.AQEEDAH, M, "Angels were created from…", listOf("Clay", "Light", "Fire", "Water"), 1,
            "Angels from light, jinn from fire, Adam from clay.", "Sahih Muslim 2996"),
        q(QuizCat.AQEEDAH, M, "Jinn were created from…", listOf("Smokeless fire", "Light", "Clay", "Water"), 0,
            "\"…from a smokeless flame of fire.\"", "Quran 55:15"),
        q(QuizCat.AQEEDAH, E, "Who is the last Prophet?", listOf("Isa", "Musa", "Muhammad ﷺ", "Ibrahim"), 2,
            "\"…the Messenger of Allah and the Seal of the Prophets.\"", "Quran 33:40"),
        q(QuizCat.AQEEDAH, M, "The Injil was given to…", listOf("Musa", "Dawud", "Isa", "Ibrahim"), 2,
            "The Injil to Isa, the Tawrah to Musa, the Zabur to Dawud.", "Quran 5:46"),
        q(QuizCat.AQEEDAH, M, "Which angel brought revelation to the prophets?", listOf("Jibril", "Mika'il", "Israfil", "Malik"), 0,
            "Jibril.", "Quran 2:97"),
        q(QuizCat.AQEEDAH, H, "\"The angel of death who is put in charge of you\" — which surah says this?", listOf("As-Sajdah", "Al-Mulk", "Ya-Sin", "Al-Kahf"), 0,
            "Surah As-Sajdah.", "Quran 32:11"),
    )

    // ---------- Seerah — the Prophet's life ----------

    private val seerah = listOf(
        q(QuizCat.SEERAH, E, "In which city was the Prophet ﷺ born?", listOf("Madinah", "Makkah", "Ta'if", "Jerusalem"), 1,
            "Makkah.", "Seerah"),
        q(QuizCat.SEERAH, E, "What was the name of the Prophet's ﷺ mother?", listOf("Aminah", "Khadijah", "Halimah", "Fatimah"), 0,
            "Aminah bint Wahb.", "Seerah"),
        q(QuizCat.SEERAH, M, "Who nursed the Prophet ﷺ in the desert as a baby?", listOf("Halimah as-Sa'diyyah", "Umm Ayman", "Aishah", "Hajar"), 0,
            "Halimah of Banu Sa'd.", "Seerah"),
        q(QuizCat.SEERAH, E, "At what age did the first revelation come?", listOf("25", "30", "40", "50"), 2,
            "At forty.", "Sahih al-Bukhari 3851"),
        q(QuizCat.SEERAH, E, "Who was the Prophet's ﷺ first wife?", listOf("Aishah", "Khadijah", "Hafsah", "Sawdah"), 1,
            "Khadijah bint Khuwaylid.", "Seerah"),
        q(QuizCat.SEERAH, M, "In which year (CE) did the Hijrah happen?", listOf("570", "610", "622", "632"), 2,
            "622 CE.", "Seerah"),
        q(QuizCat.SEERAH, M, "The Battle of Badr took place in which year after the Hijrah?", listOf("1 AH", "2 AH", "5 AH", "8 AH"), 1,
            "2 AH, in Ramadan.", "Seerah; Quran 3:123"),
        q(QuizCat.SEERAH, M, "Whose idea was digging the trench (Khandaq)?", listOf("Salman al-Farisi", "Khalid ibn al-Walid", "Umar", "Hamzah"), 0,
            "Salman al-Farisi.", "Seerah"),
        q(QuizCat.SEERAH, M, "Makkah was opened (conquered) in which year?", listOf("2 AH", "6 AH", "8 AH", "10 AH"), 2,
            "8 AH.", "Seerah"),
        q(QuizCat.SEERAH, H, "At what age did the Prophet ﷺ pass away?", listOf("60", "61", "63", "70"), 2,
            "At 63.", "Sahih al-Bukhari 3536"),
        q(QuizCat.SEERAH, M, "The treaty signed with Quraysh in 6 AH is called…", listOf("Hudaybiyyah", "Aqabah", "Madinah Charter", "Hilf al-Fudul"), 0,
            "The Treaty of Hudaybiyyah.", "Quran 48; Bukhari 2731"),
    )

    // ---------- Fasting & Ramadan ----------

    private val fasting = listOf(
        q(QuizCat.FASTING, E, "The pre-dawn meal before fasting is called…", listOf("Iftar", "Suhur", "Walimah", "Aqiqah"), 1,
            "Suhur — \"there is blessing in suhur.\"", "Sahih al-Bukhari 1923"),
        q(QuizCat.FASTING, E, "Fasting was prescribed so that you may gain…", listOf("Wealth", "Taqwa", "Fame", "Strength"), 1,
            "\"…so that you may attain taqwa.\"", "Quran 2:183"),
        q(QuizCat.FASTING, M, "Laylat al-Qadr is better than…", listOf("100 nights", "A thousand months", "One year", "Ramadan"), 1,
            "A thousand months.", "Quran 97:3"),
        q(QuizCat.FASTING, M, "On which days is fasting not allowed?", listOf("The two Eid days", "Fridays", "Mondays", "The white days"), 0,
            "The days of Eid al-Fitr and Eid al-Adha.", "Sahih al-Bukhari 1990"),
        q(QuizCat.FASTING, M, "Fasting six days of which month after Ramadan is like fasting the whole year?", listOf("Shawwal", "Muharram", "Rajab", "Dhul-Qa'dah"), 0,
            "Six days of Shawwal.", "Sahih Muslim 1164"),
        q(QuizCat.FASTING, M, "The Ramadan night prayer in congregation is commonly called…", listOf("Taraweeh", "Tahajjud", "Duha", "Witr"), 0,
            "Taraweeh (qiyam of Ramadan).", "Sahih al-Bukhari 2009"),
    )

    // ---------- Zakat & Charity ----------

    private val zakat = listOf(
        q(QuizCat.ZAKAT, M, "How many categories of people can receive zakah?", listOf("4", "6", "8", "10"), 2,
            "Eight categories are named.", "Quran 9:60"),
        q(QuizCat.ZAKAT, E, "Voluntary charity is called…", listOf("Sadaqah", "Zakah", "Jizyah", "Kharaj"), 0,
            "Sadaqah.", "Quran 2:271"),
        q(QuizCat.ZAKAT, M, "\"Charity does not decrease wealth\" — who said it?", listOf("The Prophet ﷺ", "Luqman", "Umar", "A poet"), 0,
            "The Prophet ﷺ.", "Sahih Muslim 2588"),
        q(QuizCat.ZAKAT, M, "Charity that keeps rewarding after death (like a well or useful knowledge) is…", listOf("Sadaqah jariyah", "Zakat al-Fitr", "Kaffarah", "Fidyah"), 0,
            "Ongoing charity.", "Sahih Muslim 1631"),
    )

    // ---------- Duá & Dhikr ----------

    private val dua = listOf(
        q(QuizCat.DUA, M, "\"Bismika Allahumma amutu wa ahya\" is said…", listOf("Before sleeping", "Before eating", "Leaving home", "In the rain"), 0,
            "Before sleep.", "Sahih al-Bukhari 6324"),
        q(QuizCat.DUA, M, "\"Rabbana atina fid-dunya hasanah…\" is from which surah?", listOf("Al-Baqarah", "Al-Imran", "Al-Fatiha", "Al-Kahf"), 0,
            "Al-Baqarah 2:201.", "Quran 2:201"),
        q(QuizCat.DUA, H, "Which is called the \"master of seeking forgiveness\"?", listOf("Sayyid al-Istighfar", "Ayat al-Kursi", "Al-Fatiha", "Tasbih Fatimah"), 0,
            "Sayyid al-Istighfar.", "Sahih al-Bukhari 6306"),
        q(QuizCat.DUA, M, "Reciting which ayah before sleep brings a guardian from Allah through the night?", listOf("Ayat al-Kursi", "The last ayah of Al-Kahf", "Al-Ikhlas 1", "Al-Fatiha 2"), 0,
            "Ayat al-Kursi.", "Sahih al-Bukhari 2311"),
        q(QuizCat.DUA, M, "After the fard prayer, SubhanAllah, Alhamdulillah and Allahu Akbar are each said…", listOf("10 times", "33 times", "100 times", "7 times"), 1,
            "33 each, completing 100 with La ilaha illallah.", "Sahih Muslim 597"),
        q(QuizCat.DUA, E, "\"Ameen\" means…", listOf("O Allah, accept", "Thank you", "Peace", "Allah is great"), 0,
            "O Allah, answer / accept.", "Common usage"),
    )

    // ---------- Akhlaq — character ----------

    private val akhlaq = listOf(
        q(QuizCat.AKHLAQ, M, "Backbiting is compared in the Quran to…", listOf("Eating your dead brother's flesh", "Drinking poison", "Burning wood", "A storm"), 0,
            "Surah Al-Hujurat.", "Quran 49:12"),
        q(QuizCat.AKHLAQ, E, "We must not even say \"uff\" to…", listOf("Neighbours", "Parents", "Teachers", "Guests"), 1,
            "Parents.", "Quran 17:23"),
        q(QuizCat.AKHLAQ, M, "Truthfulness leads to…", listOf("Righteousness and Paradise", "Wealth", "Fame", "Power"), 0,
            "\"Truthfulness leads to righteousness, and righteousness leads to Paradise.\"", "Sahih al-Bukhari 6094"),
        q(QuizCat.AKHLAQ, M, "\"The best of you are those who are best to their…\"", listOf("Families", "Leaders", "Enemies", "Animals"), 0,
            "Families.", "Jami' at-Tirmidhi 3895"),
        q(QuizCat.AKHLAQ, E, "The truly strong person is the one who…", listOf("Wins every fight", "Controls himself when angry", "Is the richest", "Shouts loudest"), 1,
            "Controls himself in anger.", "Sahih al-Bukhari 6114"),
        q(QuizCat.AKHLAQ, M, "The most noble of you with Allah is the one who is…", listOf("Richest", "Most righteous", "Oldest", "Strongest"), 1,
            "The most righteous (with the most taqwa).", "Quran 49:13"),
    )

    // ---------- Islamic History ----------

    private val history = listOf(
        q(QuizCat.HISTORY, E, "Who was the first Caliph after the Prophet ﷺ?", listOf("Umar", "Abu Bakr", "Uthman", "Ali"), 1,
            "Abu Bakr as-Siddiq.", "History"),
        q(QuizCat.HISTORY, M, "Under which Caliph were standard copies of the Mushaf sent to the cities?", listOf("Abu Bakr", "Umar", "Uthman", "Ali"), 2,
            "Uthman ibn Affan.", "Sahih al-Bukhari 4987"),
        q(QuizCat.HISTORY, M, "Salahuddin al-Ayyubi retook Jerusalem in…", listOf("1099", "1187", "1258", "1453"), 1,
            "1187 CE.", "History"),
        q(QuizCat.HISTORY, M, "Constantinople was opened in 1453 by…", listOf("Mehmed II", "Salahuddin", "Harun al-Rashid", "Tariq ibn Ziyad"), 0,
            "Sultan Mehmed II.", "History"),
        q(QuizCat.HISTORY, H, "Al-Qarawiyyin in Fez, among the oldest universities, was founded by…", listOf("Fatima al-Fihri", "Zubaydah", "Rabi'ah", "Aishah"), 0,
            "Fatima al-Fihri, in 859 CE.", "History"),
        q(QuizCat.HISTORY, M, "Al-Masjid al-Aqsa is in which city?", listOf("Makkah", "Madinah", "Jerusalem", "Damascus"), 2,
            "Jerusalem.", "Quran 17:1"),
        q(QuizCat.HISTORY, M, "Who led the Muslim army into Spain in 711 CE?", listOf("Tariq ibn Ziyad", "Khalid ibn al-Walid", "Amr ibn al-As", "Musa al-Kazim"), 0,
            "Tariq ibn Ziyad — Gibraltar (Jabal Tariq) is named after him.", "History"),
    )

    // ---------- The existing Quranic bank ----------

    private val quran by lazy {
        // Six QuestBank lists are concatenated first and filtered once, so every non-puzzle
        // question from any of them is tagged QURAN. They keep their relative order: all of
        // surahBasics, then villageFind, and so on through grandMixed. Plain list concatenation
        // keeps duplicates. If the same Question object or an equal one sits in two of these
        // source lists, it appears twice here and twice in all. Being lazy, this runs once, on
        // first access to all.
        fromQuest(
            QuestBank.surahBasics + QuestBank.villageFind + QuestBank.revelation +
                QuestBank.surahMeanings + QuestBank.tafsir + QuestBank.grandMixed,
            QuizCat.QURAN,
        )
    }

    /**
     * Both QuestBank.prophets and QuestBank.desertClues are tagged PROPHETS, so the prophets
     * category merges the two sources. The prophets entries come first, then the desert clues,
     * with puzzle entries from either list dropped by fromQuest. This is computed once, lazily,
     * the first time all is read.
     */
    private val prophets by lazy { fromQuest(QuestBank.prophets + QuestBank.desertClues, QuizCat.PROPHETS) }

    /**
     * Hadith questions come from Passages rather than QuestBank, so they are built here by hand
     * instead of through fromQuest. No puzzle filter applies on this path. Every question of every
     * hadith passage is included. The result is computed once on first access and then reused for
     * the life of the process.
     */
    private val hadith by lazy {
        // Only passages whose kind is HADITH are kept. flatMap flattens each passage's question
        // list into one list, in passage order and then question order. Each question is fixed at
        // MEDIUM difficulty regardless of any level it might carry elsewhere. Its prompt is
        // prefixed with the passage title and a colon. For example, a passage titled T with a
        // question prompt P becomes the prompt "T: P", so a player sees which text the question
        // refers to.
        Passages.getAll().filter { it.kind == PassageKind.HADITH }.flatMap { p ->
            p.questions.map { kq ->
                LQ(QuizCat.HADITH, Difficulty.MEDIUM, p.title + ": " + kq.prompt, kq.options, kq.answer, kq.explain, kq.ref)
            }
        }
    }

    /**
     * Ramadan questions from QuestBank are tagged FASTING rather than getting a category of their
     * own. of(QuizCat.FASTING) therefore returns the six handwritten fasting entries followed by
     * every non-puzzle entry of QuestBank.ramadan. Removing this line would shrink that category
     * to six questions.
     */
    private val ramadan by lazy { fromQuest(QuestBank.ramadan, QuizCat.FASTING) }

    // ---------- aggregates ----------

    val all: List<LQ> by lazy {
        // This concatenation fixes the order of all, and since filter preserves order, the order
        // of every list returned by of as well. Fasting and ramadan sit next to each other here,
        // so the handwritten fasting questions come directly before the converted Ramadan ones.
        // Reading all forces each lazy set above to be built on first access. The handwritten part
        // holds 97 entries: 15 salah, 14 hajj, 11 sunnah, 8 fard, 9 aqeedah, 11 seerah, 6 fasting,
        // 4 zakat, 6 dua, 6 akhlaq and 7 history.
        salah + hajj + sunnah + fard + aqeedah + seerah + fasting + ramadan +
            zakat + dua + akhlaq + history + quran + prophets + hadith
    }

    /**
     * MIXED is not a tag any entry carries; it is handled here by returning the whole pool, the
     * same list instance as all. Any other category gets a freshly filtered list on each call. A
     * category that no entry uses yields an empty list rather than an error. Callers that ask
     * often may want to keep the result instead of calling again, since every call walks the full
     * pool.
     */
    fun of(c: QuizCat): List<LQ> =
        if (c == QuizCat.MIXED) all else all.filter { it.cat == c }

    /**
     * The count is derived by building the category list and taking its size, so for a non-MIXED
     * category each call filters all again. For MIXED it equals all.size. A category with no
     * questions gives 0. Adding entries to any source list changes these numbers on the next run,
     * because all is only built once per process.
     */
    fun count(c: QuizCat): Int = of(c).size
}
