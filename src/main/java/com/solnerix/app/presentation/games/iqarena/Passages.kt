/*
 * Holds a fixed, in-memory set of Quran, hadith and Seerah passages for the quiz, each carrying
 * its text, a source citation and a list of multiple-choice questions. The private list is built
 * once, when the object is first touched, and no code here changes it afterwards. Callers either
 * take the whole list through getAll or ask random for one passage. random first keeps only the
 * passages whose kind and question count match, then draws one of them with the given Random. Both
 * entry points read the same list, so an entry added to it shows up in both without other changes.
 */
package com.solnerix.app.presentation.games.iqarena

import kotlin.random.Random

/**
 * A bank of Quran and Sunnah passages, each with multiple-choice recall
 * questions about its [Passage.text].
 */
object Passages {

    /**
     * Returns the shared list itself, so callers see every passage in declaration order: eleven
     * entries, starting with the intentions hadith and ending with the Year of the Elephant. The
     * declared type is the read-only List interface, so callers cannot change it through this
     * reference. random calls the same filter on this list each time, so a passage removed here
     * also disappears from random picks. For example, with kind null and minQuestions 3, random
     * chooses among nine of these eleven, because love_brother and easy each hold only two
     * questions.
     */
    fun getAll(): List<Passage> = all

    /**
     * Picks a random passage, optionally restricted to [kind], that has at
     * least [minQuestions] questions.
     */
    fun random(
        rnd: Random = Random(System.nanoTime()),
        kind: PassageKind? = null,
        minQuestions: Int = 3
    ): Passage = all
        .filter { p ->
            (kind == null || p.kind == kind) && p.questions.size >= minQuestions
        }
        .random(rnd)

    /**
     * The single source for both getAll and random, built once when the object is first used. The
     * order of entries decides getAll's order but has no effect on random's odds: each passage
     * that passes the filter is equally likely. Counts matter for the minQuestions filter. Hadith
     * entries have 5, 8, 3, 3, 3, 2 and 2 questions, Seerah entries have 8 and 8, and Quran-story
     * entries have 6 and 5. So random(kind = SEERAH, minQuestions = 9) finds no match, and
     * Kotlin's random on an empty list throws NoSuchElementException. In each question,
     * correctIndex is a zero-based position in its option list; for example, 1 picks "Umar ibn
     * al-Khattab" in the first one. Nothing in this file checks that this index is in range.
     */
    private val all: List<Passage> = listOf(

        Passage(
            id = "intentions",
            kind = PassageKind.HADITH,
            title = "Actions are by intentions",
            text = "Umar ibn al-Khattab said: I heard the Messenger of Allah \uFDFA say: " +
                "\"Actions are only by intentions, and every person will have only what he " +
                "intended. So whoever emigrated for Allah and His Messenger, his emigration " +
                "is for Allah and His Messenger. And whoever emigrated for something of this " +
                "world, or to marry a woman, his emigration is for what he emigrated for.\"",
            source = "Sahih al-Bukhari 1, Sahih Muslim 1907",
            questions = listOf(
                r(
                    "Who narrated this hadith?",
                    listOf("Abu Hurayrah", "Umar ibn al-Khattab", "Aishah", "Anas ibn Malik"),
                    correctIndex = 1,
                    explanation = "Umar ibn al-Khattab heard it from the Prophet \uFDFA.",
                    sourceRef = "Bukhari 1"
                ),
                r(
                    "According to the hadith, actions are only by\u2026",
                    listOf("Results", "Intentions", "Numbers", "Words"),
                    correctIndex = 1,
                    explanation = "\"Actions are only by intentions.\"",
                    sourceRef = "Bukhari 1"
                ),
                r(
                    "Which act is used as the example in the hadith?",
                    listOf("Prayer", "Fasting", "Emigration (hijrah)", "Charity"),
                    correctIndex = 2,
                    explanation = "The example is emigration.",
                    sourceRef = "Bukhari 1"
                ),
                r(
                    "Which two worldly reasons for emigrating are mentioned?",
                    listOf(
                        "Trade and travel",
                        "Something of this world, or marrying a woman",
                        "Fame and power",
                        "Land and gold"
                    ),
                    correctIndex = 1,
                    explanation = "\"\u2026for something of this world, or to marry a woman.\"",
                    sourceRef = "Bukhari 1"
                ),
                r(
                    "Where does this hadith appear in Sahih al-Bukhari?",
                    listOf(
                        "It is the first hadith",
                        "It is the last hadith",
                        "In the book of Hajj",
                        "It is not in Bukhari"
                    ),
                    correctIndex = 0,
                    explanation = "Imam al-Bukhari opened his Sahih with it.",
                    sourceRef = "Bukhari 1"
                ),
            )
        ),

        Passage(
            id = "jibril",
            kind = PassageKind.HADITH,
            title = "The Hadith of Jibril",
            text = "Umar ibn al-Khattab said: One day while we were sitting with the Messenger " +
                "of Allah \uFDFA, a man came to us whose clothes were extremely white and whose " +
                "hair was extremely black. No sign of travel could be seen on him, and none of " +
                "us knew him. He sat down by the Prophet \uFDFA, rested his knees against his " +
                "knees, placed his hands on his thighs and said: \"O Muhammad, tell me about " +
                "Islam.\" He said: \"Islam is to testify that there is no god but Allah and " +
                "that Muhammad is the Messenger of Allah, to establish the prayer, to give " +
                "zakah, to fast Ramadan, and to make the pilgrimage to the House if you are " +
                "able.\" He said: \"You have spoken truly.\" We were amazed that he asked him " +
                "and then confirmed it. He said: \"Tell me about Iman.\" He said: \"It is to " +
                "believe in Allah, His angels, His books, His messengers and the Last Day, " +
                "and to believe in the divine decree, its good and its bad.\" He said: " +
                "\"Tell me about Ihsan.\" He said: \"It is to worship Allah as though you " +
                "see Him, and if you do not see Him, He surely sees you.\" He said: \"Tell " +
                "me about the Hour.\" He said: \"The one asked knows no more about it than " +
                "the one asking.\" He said: \"Then tell me about its signs.\" He said: \"That " +
                "the slave-woman gives birth to her mistress, and that you see barefoot, " +
                "unclothed, destitute shepherds competing in constructing tall buildings.\" " +
                "Then he left. After a while the Prophet \uFDFA said: \"O Umar, do you know " +
                "who the questioner was?\" I said: \"Allah and His Messenger know best.\" He " +
                "said: \"That was Jibril. He came to teach you your religion.\"",
            source = "Sahih Muslim 8",
            questions = listOf(
                r(
                    "How were the man's clothes described?",
                    listOf("Very white", "Green", "Torn and dusty", "Black"),
                    correctIndex = 0,
                    explanation = "\"His clothes were extremely white.\"",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "What was unusual about him?",
                    listOf(
                        "He was very old",
                        "No sign of travel on him, and no one knew him",
                        "He came on a horse",
                        "He spoke another language"
                    ),
                    correctIndex = 1,
                    explanation = "No sign of travel, and none of them knew him.",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "What amazed the Companions?",
                    listOf("His loud voice", "He asked and then confirmed the answers", "He knew their names", "He left through the roof"),
                    correctIndex = 1,
                    explanation = "\"We were amazed that he asked him and then confirmed it.\"",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "Which of these was given as part of Iman (not Islam)?",
                    listOf("Fasting Ramadan", "Giving zakah", "Belief in the divine decree", "Hajj"),
                    correctIndex = 2,
                    explanation = "Iman: Allah, angels, books, messengers, the Last Day and the decree.",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "How was Ihsan defined?",
                    listOf("Giving charity in secret", "Worshipping Allah as though you see Him", "Praying at night", "Reading the whole Quran"),
                    correctIndex = 1,
                    explanation = "\"\u2026as though you see Him, and if you do not see Him, He surely sees you.\"",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "Which sign of the Hour was mentioned?",
                    listOf("The sun rising from the west", "Barefoot shepherds competing in tall buildings", "Smoke covering the earth", "The Mahdi appearing"),
                    correctIndex = 1,
                    explanation = "Shepherds competing in constructing tall buildings.",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "Who was the man?",
                    listOf("Mika'il", "Jibril", "A companion from Yemen", "Khidr"),
                    correctIndex = 1,
                    explanation = "\"That was Jibril.\"",
                    sourceRef = "Muslim 8"
                ),
                r(
                    "Why did he come?",
                    listOf("To bring a new surah", "To teach them their religion", "To warn of a battle", "To test the Prophet"),
                    correctIndex = 1,
                    explanation = "\"He came to teach you your religion.\"",
                    sourceRef = "Muslim 8"
                ),
            )
        ),

        Passage(
            id = "strong",
            kind = PassageKind.HADITH,
            title = "Who is truly strong",
            text = "Abu Hurayrah reported that the Messenger of Allah \uFDFA said: \"The strong " +
                "one is not the one who overcomes people in wrestling. The strong one is the " +
                "one who controls himself when he is angry.\"",
            source = "Sahih al-Bukhari 6114, Sahih Muslim 2609",
            questions = listOf(
                r(
                    "Who narrated it?",
                    listOf("Abu Hurayrah", "Umar", "Ibn Abbas", "Bilal"),
                    correctIndex = 0,
                    explanation = "Abu Hurayrah.",
                    sourceRef = "Bukhari 6114"
                ),
                r(
                    "Which contest is mentioned?",
                    listOf("Racing", "Wrestling", "Archery", "Swimming"),
                    correctIndex = 1,
                    explanation = "Overcoming people in wrestling.",
                    sourceRef = "Bukhari 6114"
                ),
                r(
                    "Who is truly strong?",
                    listOf("The one who never loses", "The one who controls himself when angry", "The richest", "The one with most friends"),
                    correctIndex = 1,
                    explanation = "\"\u2026controls himself when he is angry.\"",
                    sourceRef = "Bukhari 6114"
                ),
            )
        ),

        Passage(
            id = "speak_good",
            kind = PassageKind.HADITH,
            title = "Speak good, honour neighbour and guest",
            text = "Abu Hurayrah reported that the Messenger of Allah \uFDFA said: \"Whoever " +
                "believes in Allah and the Last Day, let him speak good or remain silent. " +
                "Whoever believes in Allah and the Last Day, let him honour his neighbour. " +
                "Whoever believes in Allah and the Last Day, let him honour his guest.\"",
            source = "Sahih al-Bukhari 6018, Sahih Muslim 47",
            questions = listOf(
                r(
                    "What should a believer do if he cannot say good?",
                    listOf("Argue politely", "Remain silent", "Leave the gathering", "Write it down"),
                    correctIndex = 1,
                    explanation = "\"\u2026speak good or remain silent.\"",
                    sourceRef = "Muslim 47"
                ),
                r(
                    "Which two people are we told to honour?",
                    listOf("Parents and teachers", "Neighbour and guest", "Leader and scholar", "Friend and traveller"),
                    correctIndex = 1,
                    explanation = "The neighbour and the guest.",
                    sourceRef = "Muslim 47"
                ),
                r(
                    "How many times is \"whoever believes in Allah and the Last Day\" repeated?",
                    listOf("Once", "Twice", "Three times", "Five times"),
                    correctIndex = 2,
                    explanation = "Three times.",
                    sourceRef = "Muslim 47"
                ),
            )
        ),

        Passage(
            id = "five",
            kind = PassageKind.HADITH,
            title = "Islam is built on five",
            text = "Abdullah ibn Umar reported that the Messenger of Allah \uFDFA said: " +
                "\"Islam has been built upon five: testifying that there is no god but Allah " +
                "and that Muhammad is the Messenger of Allah, establishing the prayer, paying " +
                "the zakah, making the pilgrimage to the House, and fasting in Ramadan.\"",
            source = "Sahih al-Bukhari 8, Sahih Muslim 16",
            questions = listOf(
                r(
                    "Who narrated it?",
                    listOf("Abdullah ibn Umar", "Abu Bakr", "Ali", "Aishah"),
                    correctIndex = 0,
                    explanation = "Abdullah ibn Umar.",
                    sourceRef = "Bukhari 8"
                ),
                r(
                    "Islam is built upon how many?",
                    listOf("Three", "Four", "Five", "Six"),
                    correctIndex = 2,
                    explanation = "Five.",
                    sourceRef = "Bukhari 8"
                ),
                r(
                    "Which of these is NOT one of the five in this hadith?",
                    listOf("Prayer", "Zakah", "Jihad", "Fasting Ramadan"),
                    correctIndex = 2,
                    explanation = "The five: shahadah, prayer, zakah, Hajj, fasting.",
                    sourceRef = "Bukhari 8"
                ),
            )
        ),

        Passage(
            id = "love_brother",
            kind = PassageKind.HADITH,
            title = "Love for your brother",
            text = "Anas ibn Malik reported that the Prophet \uFDFA said: \"None of you truly " +
                "believes until he loves for his brother what he loves for himself.\"",
            source = "Sahih al-Bukhari 13, Sahih Muslim 45",
            questions = listOf(
                r(
                    "Who narrated it?",
                    listOf("Anas ibn Malik", "Salman al-Farisi", "Abu Dharr", "Umar"),
                    correctIndex = 0,
                    explanation = "Anas ibn Malik, the Prophet's \uFDFA servant.",
                    sourceRef = "Bukhari 13"
                ),
                r(
                    "Complete belief requires loving for your brother\u2026",
                    listOf("More than for yourself", "What you love for yourself", "Only what he asks for", "Nothing"),
                    correctIndex = 1,
                    explanation = "\"\u2026what he loves for himself.\"",
                    sourceRef = "Bukhari 13"
                ),
            )
        ),

        Passage(
            id = "easy",
            kind = PassageKind.HADITH,
            title = "Make things easy",
            text = "Anas ibn Malik reported that the Prophet \uFDFA said: \"Make things easy " +
                "and do not make them difficult. Give glad tidings and do not drive people " +
                "away.\"",
            source = "Sahih al-Bukhari 69",
            questions = listOf(
                r(
                    "What are we told to do with things?",
                    listOf("Make them easy", "Make them strict", "Leave them", "Delay them"),
                    correctIndex = 0,
                    explanation = "\"Make things easy and do not make them difficult.\"",
                    sourceRef = "Bukhari 69"
                ),
                r(
                    "Instead of driving people away, we should\u2026",
                    listOf("Stay silent", "Give glad tidings", "Warn them", "Ignore them"),
                    correctIndex = 1,
                    explanation = "\"Give glad tidings and do not drive people away.\"",
                    sourceRef = "Bukhari 69"
                ),
            )
        ),

        Passage(
            id = "first_revelation",
            kind = PassageKind.SEERAH,
            title = "The first revelation",
            text = "Aishah, the mother of the believers, said: The revelation to the Messenger " +
                "of Allah \uFDFA began with true dreams; every dream he saw came true like the " +
                "bright daybreak. Then he came to love seclusion, and he would go to the Cave " +
                "of Hira and worship there for many nights. The angel came to him and said: " +
                "\"Read!\" He said: \"I am not a reader.\" The angel held him and squeezed " +
                "him until he could bear it no more, then released him and said again: " +
                "\"Read!\" This happened three times. Then the angel said: \"Read in the name " +
                "of your Lord who created \u2014 created man from a clinging clot. Read, and " +
                "your Lord is the Most Generous.\" The Messenger of Allah \uFDFA returned with " +
                "his heart trembling to Khadijah and said: \"Cover me, cover me!\" When his " +
                "fear left him he told her what had happened and said: \"I fear for myself.\" " +
                "Khadijah said: \"Never! By Allah, Allah will never disgrace you. You keep " +
                "the ties of kinship, you carry the burden of the weak, you help the poor, " +
                "you honour the guest, and you help those struck by calamity.\" Then she took " +
                "him to her cousin Waraqah ibn Nawfal, an old man who had lost his sight and " +
                "who used to write from the Gospel in Hebrew. Waraqah said: \"This is the " +
                "Namus (Jibril) whom Allah sent to Musa. I wish I were young, and alive " +
                "when your people drive you out.\"",
            source = "Sahih al-Bukhari 3 (summary of the account)",
            questions = listOf(
                r(
                    "How did the revelation begin?",
                    listOf("With a voice from the sky", "With true dreams", "With a written letter", "In the Masjid al-Haram"),
                    correctIndex = 1,
                    explanation = "It began with true dreams.",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "Where did he go to worship in seclusion?",
                    listOf("Cave of Thawr", "Cave of Hira", "Mount Uhud", "Mount Sinai"),
                    correctIndex = 1,
                    explanation = "The Cave of Hira.",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "What was the first word the angel said?",
                    listOf("Pray!", "Read!", "Listen!", "Rise!"),
                    correctIndex = 1,
                    explanation = "\"Read!\"",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "How many times did the angel squeeze him?",
                    listOf("Once", "Twice", "Three times", "Seven times"),
                    correctIndex = 2,
                    explanation = "Three times.",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "What did he say to Khadijah when he came home?",
                    listOf("Bring water", "Cover me, cover me!", "Call Abu Bakr", "Close the door"),
                    correctIndex = 1,
                    explanation = "\"Cover me, cover me!\"",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "Which quality did Khadijah NOT mention?",
                    listOf("Keeping ties of kinship", "Honouring the guest", "Being the best poet", "Helping the poor"),
                    correctIndex = 2,
                    explanation = "She did not mention poetry.",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "Who was Waraqah ibn Nawfal?",
                    listOf("Khadijah's cousin", "Abu Bakr's father", "The Prophet's uncle", "A merchant from Syria"),
                    correctIndex = 0,
                    explanation = "Her cousin, an old man who had lost his sight.",
                    sourceRef = "Bukhari 3"
                ),
                r(
                    "Waraqah said the angel was the same one sent to\u2026",
                    listOf("Ibrahim", "Nuh", "Musa", "Yusuf"),
                    correctIndex = 2,
                    explanation = "\"\u2026whom Allah sent to Musa.\"",
                    sourceRef = "Bukhari 3"
                ),
            )
        ),

        Passage(
            id = "hijrah",
            kind = PassageKind.SEERAH,
            title = "The Hijrah to Madinah",
            text = "When the Quraysh plotted against him, the Prophet \uFDFA left Makkah by " +
                "night with Abu Bakr. Ali ibn Abi Talib slept in the Prophet's bed that " +
                "night. The two hid in the Cave of Thawr for three nights. Abu Bakr's son " +
                "Abdullah came to them at night with news of Quraysh, and Amir ibn Fuhayrah " +
                "grazed sheep over their tracks. Asma bint Abi Bakr brought them food, tying " +
                "it with her waist-belt, which she split in two \u2014 so she was called " +
                "\"the one with the two belts\" (Dhat an-Nitaqayn). A paid guide led them " +
                "along the coast road. They first stopped at Quba, where the first mosque was " +
                "built, and then entered Madinah. Years later, under Umar, the Islamic " +
                "calendar was counted from the year of the Hijrah.",
            source = "Sahih al-Bukhari 3905 and the Seerah of Ibn Hisham (summary)",
            questions = listOf(
                r(
                    "Who travelled with the Prophet \uFDFA?",
                    listOf("Umar", "Abu Bakr", "Uthman", "Bilal"),
                    correctIndex = 1,
                    explanation = "Abu Bakr.",
                    sourceRef = "Bukhari 3905"
                ),
                r(
                    "Who slept in the Prophet's bed that night?",
                    listOf("Ali ibn Abi Talib", "Zayd ibn Harithah", "Hamzah", "Abu Bakr"),
                    correctIndex = 0,
                    explanation = "Ali ibn Abi Talib.",
                    sourceRef = "Ibn Hisham"
                ),
                r(
                    "In which cave did they hide?",
                    listOf("Hira", "Thawr", "Uhud", "Al-Kahf"),
                    correctIndex = 1,
                    explanation = "The Cave of Thawr.",
                    sourceRef = "Bukhari 3905"
                ),
                r(
                    "How many nights did they stay?",
                    listOf("One", "Three", "Seven", "Ten"),
                    correctIndex = 1,
                    explanation = "Three nights.",
                    sourceRef = "Bukhari 3905"
                ),
                r(
                    "Who covered their tracks with sheep?",
                    listOf("Amir ibn Fuhayrah", "Abdullah ibn Abi Bakr", "The guide", "Asma"),
                    correctIndex = 0,
                    explanation = "Amir ibn Fuhayrah.",
                    sourceRef = "Bukhari 3905"
                ),
                r(
                    "Why was Asma called \"the one with the two belts\"?",
                    listOf("She wore two belts to battle", "She split her belt to tie their food", "She sold two belts", "She made belts for the army"),
                    correctIndex = 1,
                    explanation = "She split her waist-belt in two to tie the food.",
                    sourceRef = "Bukhari 3905"
                ),
                r(
                    "Where was the first mosque built?",
                    listOf("Makkah", "Quba", "Taif", "Jerusalem"),
                    correctIndex = 1,
                    explanation = "At Quba.",
                    sourceRef = "Seerah"
                ),
                r(
                    "The Islamic calendar is counted from\u2026",
                    listOf("The Prophet's birth", "The first revelation", "The Hijrah", "The conquest of Makkah"),
                    correctIndex = 2,
                    explanation = "From the year of the Hijrah.",
                    sourceRef = "Seerah"
                ),
            )
        ),

        Passage(
            id = "yusuf",
            kind = PassageKind.QURAN_STORY,
            title = "The story of Yusuf",
            text = "Yusuf told his father Yaqub that he saw eleven stars, the sun and the moon " +
                "prostrating to him. His father told him not to tell his brothers. The " +
                "brothers, jealous, threw Yusuf into the bottom of a well and brought his " +
                "shirt to their father stained with false blood. Travellers found him and " +
                "sold him for a few coins, and he was taken into the house of al-Aziz in " +
                "Egypt. Later he was put in prison, where he explained the dreams of two " +
                "prisoners. The king dreamed of seven fat cows eaten by seven lean ones, and " +
                "seven green ears of corn and others dry. Yusuf explained it: seven years of " +
                "plenty, then seven hard years. He asked to be put in charge of the " +
                "storehouses of the land. His brothers came to Egypt for food; in the end " +
                "his shirt was cast over his father's face and his sight returned, and the " +
                "family was reunited.",
            source = "Surah Yusuf (12): 4\u20135, 15, 18, 20\u201321, 36, 43\u201349, 55, " +
                "58, 93\u2013100 (summary)",
            questions = listOf(
                r(
                    "How many stars did Yusuf see in his dream?",
                    listOf("Seven", "Ten", "Eleven", "Twelve"),
                    correctIndex = 2,
                    explanation = "Eleven stars, the sun and the moon.",
                    sourceRef = "12:4"
                ),
                r(
                    "Who told him not to tell his brothers?",
                    listOf("His mother", "His father Yaqub", "The king", "An angel"),
                    correctIndex = 1,
                    explanation = "His father Yaqub.",
                    sourceRef = "12:5"
                ),
                r(
                    "Where did the brothers throw him?",
                    listOf("Into the sea", "Into a well", "Into a cave", "Into prison"),
                    correctIndex = 1,
                    explanation = "Into the bottom of a well.",
                    sourceRef = "12:15"
                ),
                r(
                    "What did the king dream about?",
                    listOf("Eleven stars", "Seven fat cows eaten by seven lean ones", "A burning tree", "A flood"),
                    correctIndex = 1,
                    explanation = "Seven fat cows eaten by seven lean ones.",
                    sourceRef = "12:43"
                ),
                r(
                    "What did Yusuf ask to be in charge of?",
                    listOf("The army", "The storehouses of the land", "The palace", "The prison"),
                    correctIndex = 1,
                    explanation = "The storehouses of the land.",
                    sourceRef = "12:55"
                ),
                r(
                    "How did his father's sight return?",
                    listOf("By a medicine", "His shirt was cast over his face", "By rain", "After a journey"),
                    correctIndex = 1,
                    explanation = "The shirt was cast over his face.",
                    sourceRef = "12:96"
                ),
            )
        ),

        Passage(
            id = "elephant",
            kind = PassageKind.QURAN_STORY,
            title = "The Year of the Elephant",
            text = "Abraha, who ruled Yemen for the king of Abyssinia, marched on Makkah with " +
                "an army and elephants to destroy the Ka'bah. Abd al-Muttalib, the " +
                "grandfather of the Prophet \uFDFA, went to ask for his camels that the army " +
                "had taken, saying the House has a Lord who will protect it. Allah sent birds " +
                "in flocks against the army, striking them with stones of baked clay, and " +
                "made them like eaten straw. The Prophet \uFDFA was born in that same year, " +
                "known as the Year of the Elephant.",
            source = "Surah Al-Fil (105) and the Seerah of Ibn Ishaq (summary)",
            questions = listOf(
                r(
                    "Who led the army?",
                    listOf("Abraha", "Abu Lahab", "Fir'awn", "Abu Jahl"),
                    correctIndex = 0,
                    explanation = "Abraha.",
                    sourceRef = "Seerah"
                ),
                r(
                    "What did the army want to destroy?",
                    listOf("Madinah", "The Ka'bah", "The well of Zamzam", "Taif"),
                    correctIndex = 1,
                    explanation = "The Ka'bah.",
                    sourceRef = "Surah 105"
                ),
                r(
                    "What did Abd al-Muttalib ask for?",
                    listOf("Peace terms", "His camels", "Gold", "Weapons"),
                    correctIndex = 1,
                    explanation = "His camels.",
                    sourceRef = "Ibn Ishaq"
                ),
                r(
                    "What did the birds throw?",
                    listOf("Fire", "Stones of baked clay", "Water", "Arrows"),
                    correctIndex = 1,
                    explanation = "Stones of baked clay.",
                    sourceRef = "105:4"
                ),
                r(
                    "What happened in the same year?",
                    listOf("The Hijrah", "The Prophet \uFDFA was born", "Badr", "The first revelation"),
                    correctIndex = 1,
                    explanation = "The Prophet \uFDFA was born.",
                    sourceRef = "Seerah"
                ),
            )
        ),

    )
}
