/*
 * Scores each reel against a fixed set of topic ids and returns a weight per topic. The inputs are
 * an admin override, the stored category, multilingual keyword hits, AI labels, user topic votes
 * and per-creator hints. text() builds the string that detect() scans, and detect() memoizes
 * scan() by exact text. computeWeights() blends the signals, weights() caches the result per reel
 * id behind cacheKey(), and primary() picks the heaviest topic. learnCreators() aggregates many
 * reels into creatorHints and creatorLangs, then bumps hintsVersion and clears the per-reel
 * caches. Every cache and both hint maps are read and written under cacheLock. The expensive work
 * runs outside the lock, and a version check decides whether its result may be stored.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem
import kotlin.math.abs

/**
 * Multi-label Islamic-reel topic taxonomy (20 categories). A reel can belong to SEVERAL topics at once
 * ("quran kirat + hadith" → quran + hadith). An admin category (adminCategory) overrides everything
 * with a single topic.
 *
 * - [detect]  : keyword scoring across English, Bangla, Hindi/Urdu and Arabic.
 * - [weights] : weight per topic.
 * - [primary] : the single strongest topic.
 */
object ReelCategory {

    /**
     * Within this object only id is read, for membership checks, keyword lookup, votes and
     * weights; label and emoji are carried for callers.
     */
    data class Info(val id: String, val label: String, val emoji: String)

    /**
     * These ids define the accepted topic set, because every admin, stored, AI or vote category is
     * checked against ids. "other" has no keyword list, so scan never yields it, and stored or AI
     * "other" is skipped. An admin category of "other" is still accepted and produces {other:
     * 1.0}.
     */
    val all: List<Info> = listOf(
        Info("comedy",     "Islamic Comedy",     "😄"),
        Info("knowledge",  "Learning",           "📚"),
        Info("lecture",    "Lectures",           "🎙️"),
        Info("quran",      "Qur'an",             "📖"),
        Info("reminder",   "Reminders",          "💡"),
        Info("nasheed",    "Nasheed",            "🎵"),
        Info("hadith",     "Hadith",             "📜"),
        Info("dua",        "Dua & Dhikr",        "🤲"),
        Info("salah",      "Salah",              "🕌"),
        Info("seerah",     "History & Stories",  "🏛️"),
        Info("kids",       "Kids",               "🧒"),
        Info("family",     "Family",             "👨‍👩‍👧"),
        Info("ramadan",    "Ramadan & Eid",      "🌙"),
        Info("hajj",       "Hajj & Umrah",       "🕋"),
        Info("charity",    "Charity",            "🤝"),
        Info("arabic",     "Arabic",             "🔤"),
        Info("nature",     "Nature",             "🌿"),
        Info("lifestyle",  "Halal Lifestyle",    "🍲"),
        Info("community",  "Community & News",   "📣"),
        Info("other",      "Other",              "✨"),
    )

    /**
     * A Set gives constant-time membership for the many "in ids" checks; blank or unknown category
     * strings simply fail them.
     */
    val ids: Set<String> = all.map { it.id }.toSet()
    /**
     * Linear search over the list; returns null for any id not present.
     */
    fun info(id: String): Info? = all.firstOrNull { it.id == id }

    /**
     * Each key here matches an id in [all]. An entry containing any character with code >= 128 is
     * matched as a substring of the text, and every other entry is matched only as a whole token.
     * The topic id itself adds one more hit when it appears as a token. So a caption reading just
     * "quran" scores 2 for quran: one for the list entry and one for the id.
     */
    private val keywords: Map<String, List<String>> = mapOf(
        "comedy" to listOf(
            "funny", "comedy", "comedian", "joke", "jokes", "humor", "humour", "lol", "haha",
            "prank", "meme", "memes", "fun", "hasi", "hashi", "moja", "mojar", "maza", "mazaa",
            "mazedar", "mazak", "majak", "halalfun",
            "\u09b9\u09be\u09b8\u09bf", "\u09b9\u09be\u09b8\u09bf\u09b0", "\u09ae\u099c\u09be", "\u09ae\u099c\u09be\u09b0",
            "\u09ab\u09be\u09a8\u09bf", "\u0995\u09ae\u09c7\u09a1\u09bf", "\u0995\u09cc\u09a4\u09c1\u0995",
            "\u0939\u0902\u0938\u0940", "\u0939\u0901\u0938\u0940", "\u092e\u091c\u0947\u0926\u093e\u0930",
            "\u092e\u091c\u093c\u0947\u0926\u093e\u0930", "\u0915\u0949\u092e\u0947\u0921\u0940",
            "\u091a\u0941\u091f\u0915\u0941\u0932\u093e", "\u092e\u091c\u093c\u093e\u0915",
            "\u0645\u0632\u0627\u062d", "\u0645\u0636\u062d\u0643", "\u0645\u0632\u0627\u062d\u06cc\u06c1",
            "\u06c1\u0646\u0633\u06cc", "\u0644\u0637\u06cc\u0641\u06c1",
        ),
        "knowledge" to listOf(
            "learn", "learning", "lesson", "lessons", "knowledge", "fiqh", "aqeedah", "aqidah",
            "tutorial", "question", "answer", "qna", "explained", "explain", "facts",
            "educational", "education", "ilm", "masala", "masail", "sikho", "jano",
            "\u09b6\u09bf\u0995\u09cd\u09b7\u09be", "\u09b6\u09bf\u0996\u09c1\u09a8", "\u099c\u09be\u09a8\u09c1\u09a8",
            "\u099c\u09cd\u099e\u09be\u09a8", "\u09aa\u09cd\u09b0\u09b6\u09cd\u09a8", "\u0989\u09a4\u09cd\u09a4\u09b0",
            "\u09ae\u09be\u09b8\u0986\u09b2\u09be", "\u09ae\u09be\u09b8\u09be\u09b2\u09be", "\u09ab\u09bf\u0995\u09b9",
            "\u0938\u0940\u0916\u0947\u0902", "\u091c\u094d\u091e\u093e\u0928", "\u0938\u0935\u093e\u0932",
            "\u091c\u0935\u093e\u092c", "\u0907\u0932\u094d\u092e",
            "\u0645\u0633\u0626\u0644\u06c1", "\u0639\u0644\u0645", "\u0633\u06cc\u06a9\u06be\u06cc\u06ba",
            "\u0633\u0648\u0627\u0644", "\u062c\u0648\u0627\u0628", "\u062a\u0639\u0644\u0645",
            "\u062f\u0631\u0633", "\u0641\u0642\u0647",
        ),
        "lecture" to listOf(
            "lecture", "lectures", "bayan", "bayaan", "waz", "waaz", "waj", "khutbah", "khutba",
            "speech", "sermon", "talk", "mahfil",
            "\u0993\u09af\u09bc\u09be\u099c", "\u09ac\u09af\u09bc\u09be\u09a8", "\u09ac\u09af\u09bc\u09be\u09a8",
            "\u0996\u09c1\u09a4\u09ac\u09be", "\u09b2\u09c7\u0995\u099a\u09be\u09b0", "\u0986\u09b2\u09cb\u099a\u09a8\u09be",
            "\u09ac\u0995\u09cd\u09a4\u09ac\u09cd\u09af",
            "\u092c\u092f\u093e\u0928", "\u0924\u0915\u093c\u0930\u0940\u0930", "\u0924\u0915\u0930\u0940\u0930",
            "\u062e\u0637\u0628\u06c1", "\u0628\u06cc\u0627\u0646", "\u062a\u0642\u0631\u06cc\u0631",
            "\u062e\u0637\u0628\u0629", "\u0645\u062d\u0627\u0636\u0631\u0629",
        ),
        "quran" to listOf(
            "quran", "qur'an", "koran", "kuran", "surah", "sura", "ayah", "ayat", "aayat",
            "tilawat", "tilawah", "recitation", "recite", "qari", "qirat", "tafsir", "tafseer",
            "hifz", "hafiz", "juz", "para",
            "\u0995\u09c1\u09b0\u0986\u09a8", "\u0995\u09cb\u09b0\u0986\u09a8", "\u09b8\u09c2\u09b0\u09be",
            "\u09b8\u09c1\u09b0\u09be", "\u0986\u09af\u09bc\u09be\u09a4", "\u0986\u09af\u09bc\u09be\u09a4",
            "\u09a4\u09bf\u09b2\u09be\u0993\u09af\u09bc\u09be\u09a4", "\u0995\u09c7\u09b0\u09be\u09a4",
            "\u0995\u09cd\u09ac\u09be\u09b0\u09c0", "\u09b9\u09be\u09ab\u09c7\u099c",
            "\u0924\u093f\u0932\u093e\u0935\u0924", "\u0915\u093c\u0941\u0930\u093e\u0928", "\u0915\u0941\u0930\u093e\u0928",
            "\u0938\u0942\u0930\u0939", "\u0906\u092f\u0924",
            "\u0642\u0631\u0622\u0646", "\u0633\u0648\u0631\u0629", "\u0633\u0648\u0631\u06c1", "\u0622\u06cc\u062a",
            "\u0622\u064a\u0629", "\u062a\u0644\u0627\u0648\u062a", "\u062a\u0644\u0627\u0648\u0629",
        ),
        "reminder" to listOf(
            "reminder", "reminders", "remind", "motivation", "motivational", "advice", "nasiha", "naseeha",
            "akhirah", "akhirat", "jannah", "jannat", "jahannam", "death", "grave", "qabr",
            "tawbah", "tauba", "repent", "inspiration", "iman", "imaan",
            "\u09a8\u09b8\u09bf\u09b9\u09a4", "\u0989\u09aa\u09a6\u09c7\u09b6", "\u0986\u0996\u09bf\u09b0\u09be\u09a4",
            "\u099c\u09be\u09a8\u09cd\u09a8\u09be\u09a4", "\u099c\u09be\u09b9\u09be\u09a8\u09cd\u09a8\u09be\u09ae",
            "\u09ae\u09c3\u09a4\u09cd\u09af\u09c1", "\u0995\u09ac\u09b0", "\u09a4\u0993\u09ac\u09be", "\u0988\u09ae\u09be\u09a8",
            "\u0928\u0938\u0940\u0939\u0924", "\u091c\u0928\u094d\u0928\u0924", "\u092e\u094c\u0924",
            "\u0915\u093c\u092c\u094d\u0930", "\u0924\u094c\u092c\u093e", "\u0908\u092e\u093e\u0928",
            "\u0646\u0635\u06cc\u062d\u062a", "\u0622\u062e\u0631\u062a", "\u062c\u0646\u062a", "\u0645\u0648\u062a",
            "\u0642\u0628\u0631", "\u062a\u0648\u0628\u06c1", "\u0627\u06cc\u0645\u0627\u0646", "\u062a\u0630\u0643\u064a\u0631",
        ),
        "nasheed" to listOf(
            "nasheed", "nasheeds", "naat", "naath", "hamd", "qasida", "qaseeda",
            "gojol", "gazal", "ghazal", "anasheed",
            "\u0997\u099c\u09b2", "\u09a8\u09be\u09b6\u09bf\u09a6", "\u09a8\u09be\u09a4\u09c7", "\u09b9\u09be\u09ae\u09a6",
            "\u0995\u09be\u09b8\u09bf\u09a6\u09be", "\u0928\u093e\u0924", "\u0928\u0936\u0940\u0926", "\u0939\u092e\u094d\u0926",
            "\u0646\u0639\u062a", "\u0646\u0634\u06cc\u062f", "\u0646\u0634\u064a\u062f", "\u0642\u0635\u06cc\u062f\u06c1",
        ),
        "hadith" to listOf(
            "hadith", "hadees", "hadis", "sunnah", "sunnat", "bukhari", "tirmidhi",
            "prophet", "rasul", "rasulullah", "nabi",
            "\u09b9\u09be\u09a6\u09bf\u09b8", "\u09b9\u09be\u09a6\u09c0\u09b8", "\u09b8\u09c1\u09a8\u09cd\u09a8\u09be\u09a4",
            "\u09b8\u09c1\u09a8\u09cd\u09a8\u09be\u09b9", "\u09a8\u09ac\u09c0", "\u09b0\u09be\u09b8\u09c2\u09b2",
            "\u09b0\u09be\u09b8\u09c1\u09b2",
            "\u0939\u0926\u0940\u0938", "\u0938\u0941\u0928\u094d\u0928\u0924", "\u0928\u092c\u0940",
            "\u062d\u062f\u06cc\u062b", "\u062d\u062f\u064a\u062b", "\u0633\u0646\u062a", "\u0627\u0644\u0633\u0646\u0629",
            "\u0646\u0628\u06cc", "\u0627\u0644\u0646\u0628\u064a",
        ),
        "dua" to listOf(
            "dua", "doa", "duaa", "supplication", "dhikr", "zikr", "zikir", "tasbih", "tasbeeh",
            "istighfar", "durood", "darood",
            "\u09a6\u09cb\u09af\u09bc\u09be", "\u09a6\u09cb\u09af\u09bc\u09be", "\u09a6\u09c1\u0986",
            "\u099c\u09bf\u0995\u09bf\u09b0", "\u09af\u09bf\u0995\u09bf\u09b0", "\u09a4\u09be\u09b8\u09ac\u09bf\u09b9",
            "\u0987\u09b8\u09cd\u09a4\u09c7\u0997\u09ab\u09be\u09b0", "\u09a6\u09b0\u09c1\u09a6",
            "\u0926\u0941\u0906", "\u091c\u093c\u093f\u0915\u094d\u0930", "\u0630\u06a9\u0631",
            "\u062f\u0639\u0627", "\u062f\u0639\u0627\u0621", "\u0627\u0633\u062a\u063a\u0641\u0627\u0631", "\u062f\u0631\u0648\u062f",
        ),
        "salah" to listOf(
            "salah", "salat", "namaz", "namaj", "prayer", "prayers", "pray", "fajr", "dhuhr",
            "zuhr", "asr", "maghrib", "isha", "jummah", "jumma", "juma", "tahajjud", "masjid",
            "mosque", "wudu", "wuzu", "azan", "adhan",
            "\u09a8\u09be\u09ae\u09be\u099c", "\u09a8\u09be\u09ae\u09be\u09af", "\u09b8\u09be\u09b2\u09be\u09a4",
            "\u09ab\u099c\u09b0", "\u099c\u09cb\u09b9\u09b0", "\u09af\u09cb\u09b9\u09b0", "\u09ae\u09be\u0997\u09b0\u09bf\u09ac",
            "\u098f\u09b6\u09be\u09b0", "\u099c\u09c1\u09ae\u09be", "\u09a4\u09be\u09b9\u09be\u099c\u09cd\u099c\u09c1\u09a6",
            "\u09ae\u09b8\u099c\u09bf\u09a6", "\u0985\u099c\u09c1", "\u0986\u099c\u09be\u09a8",
            "\u0928\u092e\u093e\u091c\u093c", "\u0928\u092e\u093e\u091c", "\u092e\u0938\u094d\u091c\u093f\u0926",
            "\u0905\u091c\u093c\u093e\u0928",
            "\u0646\u0645\u0627\u0632", "\u0635\u0644\u0627\u0629", "\u0645\u0633\u062c\u062f", "\u0627\u0630\u0627\u0646",
            "\u0623\u0630\u0627\u0646", "\u0648\u0636\u0648",
        ),
        "seerah" to listOf(
            "seerah", "sirah", "sahaba", "sahabi", "companion", "companions", "history", "historical",
            "khalifa", "caliph", "story", "stories", "kahini", "kissa", "qissa", "ottoman",
            "\u09b8\u09c0\u09b0\u09be\u09a4", "\u09b8\u09be\u09b9\u09be\u09ac\u09c0", "\u09b8\u09be\u09b9\u09be\u09ac\u09be",
            "\u0987\u09a4\u09bf\u09b9\u09be\u09b8", "\u0995\u09be\u09b9\u09bf\u09a8\u09c0", "\u0998\u099f\u09a8\u09be",
            "\u0997\u09b2\u09cd\u09aa", "\u0996\u09b2\u09bf\u09ab\u09be",
            "\u0938\u0940\u0930\u0924", "\u0938\u0939\u093e\u092c\u093e", "\u0907\u0924\u093f\u0939\u093e\u0938",
            "\u0915\u0939\u093e\u0928\u0940", "\u0915\u093c\u093f\u0938\u094d\u0938\u093e",
            "\u0633\u06cc\u0631\u062a", "\u0635\u062d\u0627\u0628\u06c1", "\u062a\u0627\u0631\u06cc\u062e",
            "\u06a9\u06c1\u0627\u0646\u06cc", "\u0642\u0635\u06c1", "\u0642\u0635\u0629",
        ),
        "kids" to listOf(
            "kids", "kid", "child", "baby", "babies", "cartoon", "cartoons", "animation",
            "toddler", "bacche", "bachcha", "bachon",
            "\u09b6\u09bf\u09b6\u09c1", "\u09ac\u09be\u099a\u09cd\u099a\u09be", "\u0995\u09be\u09b0\u09cd\u099f\u09c1\u09a8",
            "\u092c\u091a\u094d\u091a\u0947", "\u092c\u091a\u094d\u091a\u094b\u0902", "\u0915\u093e\u0930\u094d\u091f\u0942\u0928",
            "\u0628\u0686\u06d2", "\u0628\u0686\u0648\u06ba", "\u06a9\u0627\u0631\u0679\u0648\u0646",
            "\u0623\u0637\u0641\u0627\u0644", "\u0627\u0637\u0641\u0627\u0644",
        ),
        "family" to listOf(
            "family", "parents", "parent", "mother", "mom", "father", "dad", "marriage", "nikah",
            "married", "wife", "husband", "couple",
            "\u09aa\u09b0\u09bf\u09ac\u09be\u09b0", "\u09ac\u09be\u09ac\u09be-\u09ae\u09be", "\u09ac\u09be\u09ac\u09be \u09ae\u09be",
            "\u09ac\u09bf\u09af\u09bc\u09c7", "\u09ac\u09bf\u09af\u09bc\u09c7", "\u09ac\u09bf\u09ac\u09be\u09b9",
            "\u09b8\u09cd\u09a4\u09cd\u09b0\u09c0", "\u09b8\u09cd\u09ac\u09be\u09ae\u09c0", "\u09b8\u09a8\u09cd\u09a4\u09be\u09a8",
            "\u092e\u093e\u0924\u093e-\u092a\u093f\u0924\u093e", "\u0936\u093e\u0926\u0940", "\u0928\u093f\u0915\u093e\u0939",
            "\u092c\u0940\u0935\u0940", "\u0936\u094c\u0939\u0930", "\u092a\u0930\u093f\u0935\u093e\u0930",
            "\u0648\u0627\u0644\u062f\u06cc\u0646", "\u0634\u0627\u062f\u06cc", "\u0646\u06a9\u0627\u062d",
            "\u0628\u06cc\u0648\u06cc", "\u0634\u0648\u06c1\u0631", "\u062e\u0627\u0646\u062f\u0627\u0646",
        ),
        "ramadan" to listOf(
            "ramadan", "ramzan", "ramadhan", "roza", "fasting", "iftar", "sehri", "suhoor", "sahur",
            "eid", "laylatul", "qadr", "taraweeh", "tarawih",
            "\u09b0\u09ae\u099c\u09be\u09a8", "\u09b0\u09cb\u099c\u09be", "\u0987\u09ab\u09a4\u09be\u09b0",
            "\u09b8\u09c7\u09b9\u09b0\u09bf", "\u0988\u09a6", "\u09a4\u09be\u09b0\u09be\u09ac\u09bf",
            "\u0930\u092e\u091c\u093c\u093e\u0928", "\u0930\u094b\u091c\u093c\u093e", "\u0907\u092b\u093c\u094d\u0924\u093e\u0930",
            "\u0908\u0926",
            "\u0631\u0645\u0636\u0627\u0646", "\u0631\u0648\u0632\u06c1", "\u0627\u0641\u0637\u0627\u0631",
            "\u0633\u062d\u0631\u06cc", "\u0639\u06cc\u062f", "\u0639\u064a\u062f",
        ),
        "hajj" to listOf(
            "hajj", "haj", "umrah", "umra", "makkah", "mecca", "makka", "kaaba", "kabah",
            "madinah", "medina", "madina", "arafat", "zamzam",
            "\u09b9\u099c\u09cd\u099c", "\u0989\u09ae\u09b0\u09be\u09b9", "\u0989\u09ae\u09b0\u09be",
            "\u09ae\u0995\u09cd\u0995\u09be", "\u0995\u09be\u09ac\u09be", "\u09ae\u09a6\u09bf\u09a8\u09be",
            "\u0909\u092e\u0930\u093e", "\u092e\u0915\u094d\u0915\u093e", "\u092e\u0926\u0940\u0928\u093e", "\u0915\u093e\u092c\u093e",
            "\u0639\u0645\u0631\u06c1", "\u0639\u0645\u0631\u0629", "\u0645\u06a9\u06c1", "\u0645\u0643\u0629",
            "\u0645\u062f\u06cc\u0646\u06c1", "\u0627\u0644\u0645\u062f\u064a\u0646\u0629", "\u06a9\u0639\u0628\u06c1",
            "\u0627\u0644\u0643\u0639\u0628\u0629", "\u0627\u0644\u062d\u062c",
        ),
        "charity" to listOf(
            "charity", "sadaqah", "sadaqa", "sadqa", "zakat", "zakah", "donation", "donate",
            "orphan", "orphans", "needy", "fundraising",
            "\u09b8\u09a6\u0995\u09be", "\u09af\u09be\u0995\u09be\u09a4", "\u099c\u09be\u0995\u09be\u09a4",
            "\u098f\u09a4\u09bf\u09ae", "\u09b8\u09be\u09b9\u09be\u09af\u09cd\u09af",
            "\u0938\u0926\u0915\u093e", "\u091c\u093c\u0915\u093e\u0924", "\u092f\u0924\u0940\u092e",
            "\u0635\u062f\u0642\u06c1", "\u0632\u06a9\u0648\u0670\u06c3", "\u0632\u06a9\u0627\u062a", "\u06cc\u062a\u06cc\u0645",
            "\u0635\u062f\u0642\u0629", "\u0632\u0643\u0627\u0629",
        ),
        "arabic" to listOf(
            "arabic", "arbi", "alphabet", "huruf", "nahw", "sarf", "vocabulary",
            "\u0986\u09b0\u09ac\u09bf", "\u0986\u09b0\u09ac\u09c0", "\u09b9\u09b0\u09ab", "\u0905\u0930\u092c\u0940",
            "\u0639\u0631\u0628\u06cc", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "\u062d\u0631\u0648\u0641",
        ),
        "nature" to listOf(
            "nature", "creation", "sky", "ocean", "mountain", "mountains", "rain", "flowers",
            "sunset", "sunrise", "animals", "birds",
            "\u09aa\u09cd\u09b0\u0995\u09c3\u09a4\u09bf", "\u09b8\u09c3\u09b7\u09cd\u099f\u09bf", "\u0986\u0995\u09be\u09b6",
            "\u09b8\u09ae\u09c1\u09a6\u09cd\u09b0", "\u09aa\u09be\u09b9\u09be\u09a1\u09bc", "\u09ac\u09c3\u09b7\u09cd\u099f\u09bf",
            "\u092a\u094d\u0930\u0915\u0943\u0924\u093f", "\u0915\u093c\u0941\u0926\u0930\u0924", "\u0915\u0941\u0926\u0930\u0924",
            "\u0642\u062f\u0631\u062a", "\u0641\u0637\u0631\u062a", "\u0627\u0644\u0637\u0628\u064a\u0639\u0629",
        ),
        "lifestyle" to listOf(
            "halal", "food", "recipe", "cooking", "travel", "vlog", "lifestyle", "fashion",
            "hijab", "modest", "routine",
            "\u09b0\u09be\u09a8\u09cd\u09a8\u09be", "\u09b0\u09c7\u09b8\u09bf\u09aa\u09bf", "\u09ad\u09cd\u09b0\u09ae\u09a3",
            "\u09b9\u09be\u09b2\u09be\u09b2", "\u0939\u0932\u093e\u0932", "\u0916\u093e\u0928\u093e",
            "\u0930\u0947\u0938\u093f\u092a\u0940",
            "\u062d\u0644\u0627\u0644", "\u06a9\u06be\u0627\u0646\u0627", "\u0633\u0641\u0631",
        ),
        "community" to listOf(
            "news", "event", "events", "ummah", "community", "conference", "jalsa", "ijtema",
            "palestine", "gaza",
            "\u09b8\u0982\u09ac\u09be\u09a6", "\u0996\u09ac\u09b0", "\u0987\u099c\u09a4\u09c7\u09ae\u09be",
            "\u099c\u09b2\u09b8\u09be", "\u092b\u093f\u0932\u093f\u0938\u094d\u0924\u0940\u0928", "\u0916\u093c\u092c\u0930",
            "\u062c\u0644\u0633\u06c1", "\u0627\u062c\u062a\u0645\u0627\u0639", "\u062e\u0628\u0631",
            "\u063a\u0632\u06c1", "\u0641\u0644\u0633\u0637\u06cc\u0646",
        ),
    )

    // Runs of letters/marks/apostrophes — the exact tokens Latin-script keywords are matched against.
    private val wordRegex = Regex("[\\p{L}\\p{M}']+")

    // Per-reel caches keyed by the reel id and validated by [cacheKey]. Cleared wholesale when the
    // creator hints or creator languages are rebuilt.
    private val cacheLock = Any()
    /**
     * Maps reel id to (cacheKey at store time, weights); an entry is reused only while the reel's
     * current key equals the stored one.
     */
    private val cache = HashMap<String, Pair<String, Map<String, Double>>>()
    /**
     * Maps reel id to (cacheKey, language) for [cachedLanguage], with the same key check as
     * [cache].
     */
    private val langCache = HashMap<String, Pair<String, String>>()
    /**
     * Keyword results depend only on the text, not on creator hints, so this cache is keyed by the
     * full text and [learnCreators] leaves it alone.
     */
    private val detectCache = HashMap<String, List<String>>()
    // Bumped whenever [learnCreators] swaps the hints, so weights or languages computed under older hints are not stored.
    private var hintsVersion = 0

    /**
     * The key holds the caption's hash, the hashtags' hash, both categories, the language, the
     * topic votes' hash and the AI fields. Creator hints and creator languages are not part of
     * it, so [learnCreators] has to clear the caches itself when they change.
     */
    private fun cacheKey(r: ReelItem): String =
        "${r.caption.hashCode()}|${r.hashtags.hashCode()}|${r.category}|${r.adminCategory}|" +
            "${r.language}|${r.topicVotes.hashCode()}|${r.aiCategory}|${r.aiConfidence}|" +
            "${r.aiSecond}|${r.aiCaptionMatches}"

    /** Lowercased caption plus hashtags (without '#') — the text [detect] scans. */
    fun text(r: ReelItem): String =
        (r.caption + " " + r.hashtags.joinToString(" ") { it.removePrefix("#") }).lowercase()

    /** Memoized [scan] of the text; the cache is emptied once it holds more than 3000 strings. */
    fun detect(text: String): List<String> {
        // The lookup runs under the lock and a hit returns immediately; the scan itself runs
        // unlocked.
        synchronized(cacheLock) { detectCache[text] }?.let { return it }
        // Two threads missing on the same text may both scan; the later store overwrites with an
        // identical list.
        val ids = scan(text)
        synchronized(cacheLock) {
            // Eviction is wholesale: once the map holds more than 3000 entries, the next new text
            // empties it and the map restarts with that single entry.
            if (detectCache.size > 3000) detectCache.clear()
            detectCache[text] = ids
        }
        return ids
    }

    /** Keyword scoring over the lowercased text. Returns ALL matching topic ids, most matches first,
     *  ties by id. */
    private fun scan(text: String): List<String> {
        // Lowercased again because detect is public and may receive text that did not come from
        // [text]; the substring checks run against this same norm.
        val norm = text.lowercase()
        // Tokens are maximal runs of letters, marks and apostrophes, so digits and punctuation
        // split words. "Surah-Al-Kahf juz30!" gives {surah, al, kahf, juz}. Because the tokens
        // form a set, a word repeated in the caption still counts once.
        val words = wordRegex.findAll(norm).map { it.value }.toSet()
        // Each keyword counts at most once per topic. A non-Latin substring entry can also hit
        // inside a longer word.
        return keywords.mapNotNull { (id, list) ->
            // Non-Latin (Bangla/Hindi/Arabic): substring match; Latin: exact token match.
            val hits = list.count { w -> if (w.any { it.code >= 128 }) norm.contains(w) else words.contains(w) } +
                (if (words.contains(id)) 1 else 0)
            // Topics with zero hits are dropped. For example, "quran recitation hadith" gives
            // quran 3 (quran, recitation, id) and hadith 2 (hadith, id), so the result is [quran,
            // hadith].
            if (hits > 0) id to hits else null
        }.sortedWith(compareByDescending<Pair<String, Int>> { it.second }.thenBy { it.first })
            .map { it.first }
    }

    /** Per-reel cache for a language value computed by [make], gated by [cacheKey]. */
    internal fun cachedLanguage(r: ReelItem, make: () -> String): String {
        // The key is built before taking the lock. It covers every per-reel field the cached value
        // depends on, but not creator hints or languages.
        val key = cacheKey(r)
        // The non-local return works because synchronized is inline. hintsVersion is captured
        // under the same lock as the miss, which records which hints the new value will be
        // computed against.
        val gen = synchronized(cacheLock) {
            langCache[r.id]?.let { if (it.first == key) return it.second }
            hintsVersion
        }
        // make() runs outside the lock, so the lock is not held for the duration of an arbitrary
        // computation.
        val value = make()
        // If [learnCreators] swapped hints in the meantime, the value is still returned but not
        // cached, so a result tied to stale creator data never outlives the clear.
        synchronized(cacheLock) { if (hintsVersion == gen) langCache[r.id] = key to value }
        return value
    }

    /**
     * Topic weight per category. The admin category wins outright; otherwise the stored category,
     * keyword hits, the AI topic, topic votes and creator hints are combined, and weights below 0.05
     * are dropped.
     */
    fun weights(r: ReelItem): Map<String, Double> {
        // Same key-then-version protocol as [cachedLanguage], applied to the weight map.
        val key = cacheKey(r)
        val gen = synchronized(cacheLock) {
            cache[r.id]?.let { if (it.first == key) return it.second }
            hintsVersion
        }
        // Computed unlocked; computeWeights reads creatorHints under its own short lock.
        val result = computeWeights(r)
        // The store is skipped when hintsVersion moved during the computation, for the same reason
        // as in [cachedLanguage].
        synchronized(cacheLock) { if (hintsVersion == gen) cache[r.id] = key to result }
        return result
    }

    /**
     * The order of the stages matters. AI damping scales only weights set by the stored category
     * and keywords. Votes and creator hints are applied afterwards and are never damped by the AI.
     * Every stage after the first only raises a weight via maxOf, except the AI damping and
     * negative votes.
     */
    private fun computeWeights(r: ReelItem): Map<String, Double> {
        // Admin override: single exact category.
        if (r.adminCategory in ids) return mapOf(r.adminCategory to 1.0)

        // Topic id to weight. A topic absent from the map has weight 0, and every "s[x] ?: 0.0"
        // relies on that.
        val s = HashMap<String, Double>()
        // Floor from the stored single category.
        if (r.category in ids && r.category != "other") s[r.category] = 0.7
        // Keyword hits — up to three topics, most-matched strongest.
        detect(text(r)).take(3).forEachIndexed { i, id -> s[id] = maxOf(s[id] ?: 0.0, if (i == 0) 0.55 else 0.4) }
        // AI topic. When the model is confident (>= 0.70), every other topic except its second pick is
        // damped (less so when the AI matched the caption).
        if (r.aiCategory in ids && r.aiCategory != "other" && r.aiConfidence > 0.0) {
            // Example: stored "lecture" 0.7, keywords quran 0.55 and hadith 0.4, AI quran at c=0.8
            // with second hadith, and no caption match.
            val c = r.aiConfidence
            // In the example, lecture becomes 0.7*0.3 = 0.21 while hadith survives as the second
            // pick. Below 0.70 nothing is damped and the AI topics are only raised.
            if (c >= 0.70) {
                // The second pick is kept even if it is not a valid id; it then just matches no
                // key in s.
                val keep = setOf(r.aiCategory, r.aiSecond)
                // The loop iterates a snapshot of the keys because it assigns back into s while
                // looping.
                for (key in s.keys.toList()) {
                    if (key !in keep) s[key] = (s[key] ?: 0.0) * (if (r.aiCaptionMatches) 0.6 else 0.3)
                }
            }
            // The AI topic rises to 0.45 + 0.45*c. At c=0.8 that is 0.81, so quran goes from 0.55
            // to 0.81; at c=1.0 it would be 0.9.
            s[r.aiCategory] = maxOf(s[r.aiCategory] ?: 0.0, 0.45 + c * 0.45)
            // The second pick gets at most 0.35*c. At c=0.8 that is 0.28, so hadith keeps its 0.4
            // keyword weight.
            if (r.aiSecond in ids && r.aiSecond != "other") s[r.aiSecond] = maxOf(s[r.aiSecond] ?: 0.0, 0.35 * c)
        }
        // Topic votes: once there are enough votes, a clearly positive share raises a topic and a
        // clearly negative one damps it.
        val surplus = r.topicVotes.values.sumOf { abs(it) }
        // The surplus sums absolute vote values over all keys, including ids that are not valid
        // topics. Votes apply only once that total reaches 3.
        if (surplus >= 3.0) {
            for ((t, v) in r.topicVotes) {
                if (t !in ids) continue
                // The +4 in the denominator shrinks small samples. With votes {quran: 5, comedy:
                // -2}, the surplus is 7 and quran's net is 5/11 ≈ 0.455, which passes 0.15. Quran
                // is then raised to at least min(1.0, 0.805) = 0.805.
                val net = v / (surplus + 4.0)
                if (net > 0.15) s[t] = maxOf(s[t] ?: 0.0, minOf(1.0, net + 0.35))
                // In that example comedy's net of -2/11 ≈ -0.18 is not below -0.25, so comedy is
                // unchanged. A negative vote only scales a topic already present and never inserts
                // one.
                if (net < -0.25) s[t]?.let { s[t] = it * 0.3 }
            }
        }
        // No strong topic signal: borrow the creator's learned topics (see [learnCreators]) at a discount.
        if (s.values.all { it < 0.3 }) {
            // Also true when s is empty. The owner key is normalized exactly as in
            // [learnCreators], and the map is read under the lock because [learnCreators] replaces
            // it there.
            val hint = synchronized(cacheLock) { creatorHints[r.ownerUsername.trim().lowercase()] }
            // Takes the creator's two largest shares at 35%. Shares are at most 1.0, so a hint
            // adds at most 0.35; for example, a 0.6 share becomes 0.21.
            hint?.entries?.sortedByDescending { it.value }?.take(2)?.forEach { (t, w) ->
                s[t] = maxOf(s[t] ?: 0.0, w * 0.35)
            }
        }
        // Near-zero leftovers are dropped: a 0.1 weight damped by 0.3 becomes 0.03 and disappears.
        // The map can end up empty, in which case [primary] returns null.
        return s.filterValues { it >= 0.05 }
    }

    /** Strongest topic only. Null if none. */
    fun primary(r: ReelItem): String? = weights(r).maxByOrNull { it.value }?.key

    // ── Cross-reel creator hints ──────────────────────────────────────────────
    // Topic shares per creator, learned from admin categories, stored categories and keyword hits
    // of the creator's reels.
    private var creatorHints: Map<String, Map<String, Double>> = emptyMap()
    // Majority declared-or-detected language per creator.
    private var creatorLangs: Map<String, String> = emptyMap()

    /** Rebuilds creator hints and creator languages from the given reels. The caches are cleared only
     *  when either of them actually changed. */
    fun learnCreators(reels: List<ReelItem>) {
        // Per owner: topic to summed evidence across that owner's reels.
        val acc = HashMap<String, HashMap<String, Double>>()
        // Per owner: language to the number of reels reporting it.
        val langAcc = HashMap<String, HashMap<String, Int>>()
        for (r in reels) {
            // Same normalization as in the lookups. A blank owner becomes "", so all ownerless
            // reels pool into one bucket.
            val owner = r.ownerUsername.trim().lowercase()
            // Evidence from one reel. An admin category alone contributes 1.0. Otherwise the
            // stored category contributes 1.0 and each of the top two keyword topics adds 0.6, so
            // a keyword topic equal to the stored category totals 1.6.
            val direct = HashMap<String, Double>()
            if (r.adminCategory in ids) direct[r.adminCategory] = 1.0
            else {
                if (r.category in ids && r.category != "other") direct[r.category] = 1.0
                detect(text(r)).take(2).forEach { direct[it] = (direct[it] ?: 0.0) + 0.6 }
            }
            // The bucket is created even when the reel gave no evidence. Such an owner can end up
            // with a total of 0 and is filtered out below.
            val bucket = acc.getOrPut(owner) { HashMap() }
            direct.forEach { (t, w) -> bucket[t] = (bucket[t] ?: 0.0) + w }
            // Empty language strings are not counted, so they never win the majority.
            ReelLanguage.declaredOrDetected(r)
                .takeIf { it.isNotEmpty() }?.let { langAcc.getOrPut(owner) { HashMap() }.merge(it, 1, Int::plus) }
        }
        // Buckets become shares of the total, and owners whose evidence totals under 1.0 are
        // dropped. A single reel with only one keyword hit (0.6) yields no hint, while two such
        // reels (1.2) do. Example: stored quran plus keywords quran and hadith gives 2.2 in total,
        // so quran is 1.6/2.2 ≈ 0.73 and hadith 0.6/2.2 ≈ 0.27.
        val hints = acc.mapNotNull { (o, ts) ->
            val total = ts.values.sum(); if (total < 1.0) null else o to ts.mapValues { it.value / total }
        }.toMap()
        // The most frequent language wins. On a tie, maxByOrNull returns whichever entry the
        // HashMap iterates first.
        val langs = langAcc.mapNotNull { (o, votes) ->
            votes.maxByOrNull { it.value }?.let { o to it.key }
        }.toMap()
        // The swap, version bump and clears happen inside one lock, so readers see either the old
        // state or the new state, never a mix.
        synchronized(cacheLock) {
            // Structural map equality, so re-learning from unchanged reels leaves the caches warm.
            if (hints != creatorHints || langs != creatorLangs) {
                creatorHints = hints
                creatorLangs = langs
                // In-flight [weights] and [cachedLanguage] calls that captured the old version
                // will now skip storing their results.
                hintsVersion++
                cache.clear()
                // detectCache is kept because keyword results do not depend on creator data.
                langCache.clear()
            }
        }
    }

    /** Majority language of this creator's reels, or empty if unknown. */
    fun creatorLanguage(owner: String): String = synchronized(cacheLock) { creatorLangs[owner.trim().lowercase()].orEmpty() }

}
