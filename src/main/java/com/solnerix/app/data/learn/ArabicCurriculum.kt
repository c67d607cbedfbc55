/*
 * Holds the static learning content together with three helpers: the private builder L,
 * normalizeArabic and the letter lookup. L turns long, descriptive arguments into ArabicLetter's
 * shorter constructor fields, and the letters table calls it positionally. Each Haraka entry
 * carries two lambdas that take an ArabicLetter and render a written example and a romanized
 * reading for it. normalizeArabic reduces text to bare letters so that spellings can be compared.
 * letter() resolves a character string to its ArabicLetter, and confusablesOf uses it to turn
 * confusion-set strings back into letter objects.
 */
package com.solnerix.app.data.learn

/**
 * Passes each argument to the ArabicLetter field it feeds, renaming it on the way: bengaliName to
 * bn, transliteration to translit, hasNonJoiningCounterpart to nonJoiner, isHeavy to heavy and
 * isQalqalah to qalqalah. The letters table calls it positionally, so the order of the last four
 * parameters carries meaning. ب passes 1, false, false, true, which gives difficulty 1 with only
 * the qalqalah flag set. ا passes 1, true, which sets nonJoiner and leaves the other two flags at
 * their false defaults. Reordering or inserting a parameter would silently shift all of these
 * values.
 */
private fun L(
    index: Int,
    char: String,
    name: String,
    arabicName: String,
    bengaliName: String,
    transliteration: String,
    sound: String,
    area: MakhrajArea,
    makhraj: String,
    bengaliMakhraj: String,
    example: String,
    exampleTransliteration: String,
    exampleMeaning: String,
    exampleBengali: String,
    difficulty: Int,
    hasNonJoiningCounterpart: Boolean = false,
    isHeavy: Boolean = false,
    isQalqalah: Boolean = false,
) = ArabicLetter(
    index = index,
    char = char,
    name = name,
    arabicName = arabicName,
    bn = bengaliName,
    translit = transliteration,
    sound = sound,
    area = area,
    makhraj = makhraj,
    makhrajBn = bengaliMakhraj,
    exampleWord = example,
    exampleTranslit = exampleTransliteration,
    exampleMeaningEn = exampleMeaning,
    exampleMeaningBn = exampleBengali,
    difficulty = difficulty,
    nonJoiner = hasNonJoiningCounterpart,
    heavy = isHeavy,
    qalqalah = isQalqalah,
)

// ── Arabic diacritical marks ───────────────────────────────────────────

const val DAMMA = "\u064f"
/**
 * Each constant is a single code point meant to follow a base letter. The escapes from DAMMA
 * through SUKOON all lie inside the 064B–065F range that normalizeArabic strips, and TATWEEL
 * matches its separate 0640 check. Text built from these constants therefore normalizes back to
 * bare letters. FATHATAN and FATHA are used by AdvancedHarakat1 and AdvancedHarakat9.
 */
const val DAMMATAN = "\u064c"
const val FATHA = "\u064e"
const val FATHATAN = "\u064b"
const val KASRA = "\u0650"
const val KASRATAN = "\u064d"
const val SHADDAH = "\u0651"
const val SUKOON = "\u0652"
const val TATWEEL = "\u0640"

/**
 * Builds a comparison form of Arabic text in a single pass. Each char is either dropped, replaced
 * by one base letter, or copied, so the result is never longer than the input. The dropped ranges
 * and the folded letters do not overlap, so the order of the branches does not change the outcome.
 * For example, أَسَد becomes اسد: the hamza-carrying alif folds to ا and both fathas are dropped.
 */
fun normalizeArabic(text: String): String {
    val sb = StringBuilder()
    for (c in text) {
        when {
            // The range runs from fathatan through 065F, so fatha, kasra, damma, the three tanween
            // marks, shaddah and sukoon are all removed here.
            c in '\u064B'..'\u065F' -> continue // tashkeel
            // This code point lies outside the range above, so it needs its own check. Ayah text
            // such as الرَّحْمَٰنِ carries it and would otherwise keep an extra character.
            c == '\u0670'           -> continue // superscript alef
            // This block lies apart from both ranges above, so it is tested on its own.
            c in '\u06D6'..'\u06ED' -> continue // quranic marks
            // This is the same code point as TATWEEL; dropping it lets a stretched word match its
            // plain spelling.
            c == '\u0640'           -> continue // tatweel
            // All four alif variants fold to a bare alif, so إِيمَان normalizes to ايمان.
            c == 'أ' || c == 'إ' || c == 'آ' || c == 'ٱ' -> sb.append('ا')
            // Alif maqsura folds to ya, so هُدًى normalizes to هدي.
            c == 'ى'                -> sb.append('ي')
            // Ta marbuta folds to ha, so رَحْمَة becomes رحمه and can no longer be told apart from
            // a word that ends in ه.
            c == 'ة'                -> sb.append('ه')
            // Waw carrying a hamza folds to plain waw.
            c == 'ؤ'                -> sb.append('و')
            // Ya carrying a hamza folds to plain ya. A standalone ء matches none of these branches
            // and is copied unchanged.
            c == 'ئ'                -> sb.append('ي')
            else                    -> sb.append(c)
        }
    }
    // Any run of whitespace, newlines included, becomes a single space, and both ends are trimmed.
    // Input made only of marks and spaces therefore comes back empty.
    return sb.toString().replace(Regex("\\s+"), " ").trim()
}

/**
 * Static, offline Arabic-learning content: the 29 letters with their Arabic
 * names, the harakat and signs with English + Bangla, practice words, the
 * makhraj groups, tajweed rules, and ayahs for a first Qur'an reading.
 */
object ArabicCurriculum {

    // ── The 29 letters ───────────────────────────────────────────────────────

    val letters: List<ArabicLetter> = listOf(
        L(0, "ا", "Alif", "ألف", "আলিফ", "a / '", "'", MakhrajArea.JAWF,
            "As a long vowel: the empty space of the mouth (Al-Jawf). With hamza: the deepest part of the throat.",
            "মদ্দ হিসেবে: মুখের ফাঁকা জায়গা। হামযা থাকলে: গলার একদম গভীর থেকে।",
            "أَسَد", "asad", "lion", "সিংহ", 1, true),
        L(1, "ب", "Ba", "باء", "বা", "b", "b", MakhrajArea.SHAFATAYN,
            "Both lips pressed together, then released.",
            "দুই ঠোঁট চেপে তারপর ছেড়ে দিয়ে।",
            "بَاب", "bāb", "door", "দরজা", 1, false, false, true),
        L(2, "ت", "Ta", "تاء", "তা", "t", "t", MakhrajArea.LISAN,
            "Tip of the tongue against the roots of the upper front teeth.",
            "জিহ্বার আগা উপরের সামনের দাঁতের গোড়ায় লাগিয়ে।",
            "تُفَّاح", "tuffāḥ", "apple", "আপেল", 1),
        L(3, "ث", "Tha", "ثاء", "ছা", "th", "th", MakhrajArea.LISAN,
            "Tip of the tongue touching the edges of the upper front teeth (like 'th' in 'think').",
            "জিহ্বার আগা উপরের সামনের দাঁতের কিনারায় লাগিয়ে (ইংরেজি think-এর th)।",
            "ثَوْب", "thawb", "garment", "পোশাক", 2),
        L(4, "ج", "Jim", "جيم", "জীম", "j", "j", MakhrajArea.LISAN,
            "Middle of the tongue against the roof of the mouth.",
            "জিহ্বার মাঝখান তালুর সাথে লাগিয়ে।",
            "جَبَل", "jabal", "mountain", "পাহাড়", 2, false, false, true),
        L(5, "ح", "Ha", "حاء", "হা (হালকি)", "ḥ", "ḥ", MakhrajArea.HALQ,
            "Middle of the throat — a clean, breathy 'h' with no scratch.",
            "গলার মাঝখান থেকে — পরিষ্কার শ্বাসের 'হ', খসখসে নয়।",
            "حَمْد", "ḥamd", "praise", "প্রশংসা", 3),
        L(6, "خ", "Kha", "خاء", "খা", "kh", "kh", MakhrajArea.HALQ,
            "Top of the throat (nearest the mouth) — a rough 'kh'. Heavy letter.",
            "গলার উপরের অংশ (মুখের কাছে) থেকে — খসখসে 'খ'। মোটা হরফ।",
            "خَيْر", "khayr", "goodness", "কল্যাণ", 2, false, true),
        L(7, "د", "Dal", "دال", "দাল", "d", "d", MakhrajArea.LISAN,
            "Tip of the tongue against the roots of the upper front teeth.",
            "জিহ্বার আগা উপরের সামনের দাঁতের গোড়ায়।",
            "دِين", "dīn", "religion", "দ্বীন", 1, true, false, true),
        L(8, "ذ", "Dhal", "ذال", "যাল", "dh", "dh", MakhrajArea.LISAN,
            "Tip of the tongue touching the edges of the upper front teeth (like 'th' in 'this').",
            "জিহ্বার আগা উপরের সামনের দাঁতের কিনারায় (ইংরেজি this-এর th)।",
            "ذِكْر", "dhikr", "remembrance", "স্মরণ", 2, true),
        L(9, "ر", "Ra", "راء", "রা", "r", "r", MakhrajArea.LISAN,
            "Tip of the tongue (a little behind) against the gum of the upper teeth — one light tap, not rolled.",
            "জিহ্বার আগা উপরের দাঁতের মাড়িতে — একবার হালকা ছোঁয়া, গড়গড় নয়।",
            "رَبّ", "rabb", "Lord", "প্রতিপালক", 1, true),
        L(10, "ز", "Zay", "زاي", "যা", "z", "z", MakhrajArea.LISAN,
            "Tip of the tongue near the lower front teeth, with a buzzing whistle.",
            "জিহ্বার আগা নিচের সামনের দাঁতের কাছে, শিস দেওয়া 'য'।",
            "زَيْت", "zayt", "oil", "তেল", 2, true),
        L(11, "س", "Seen", "سين", "সীন", "s", "s", MakhrajArea.LISAN,
            "Tip of the tongue near the lower front teeth, with a whistle.",
            "জিহ্বার আগা নিচের সামনের দাঁতের কাছে, শিস দেওয়া 'স'।",
            "سَلَام", "salām", "peace", "শান্তি", 1),
        L(12, "ش", "Sheen", "شين", "শীন", "sh", "sh", MakhrajArea.LISAN,
            "Middle of the tongue against the roof of the mouth, with spreading air.",
            "জিহ্বার মাঝখান তালুতে, বাতাস ছড়িয়ে 'শ'।",
            "شَمْس", "shams", "sun", "সূর্য", 1),
        L(13, "ص", "Sad", "صاد", "সোয়াদ", "ṣ", "ṣ", MakhrajArea.LISAN,
            "Like Seen but heavy: the back of the tongue rises. Heavy letter.",
            "সীনের মতো কিন্তু মোটা: জিহ্বার পেছন উঁচু হয়। মোটা হরফ।",
            "صَبْر", "ṣabr", "patience", "ধৈর্য", 3, false, true),
        L(14, "ض", "Dad", "ضاد", "দোয়াদ", "ḍ", "ḍ", MakhrajArea.LISAN,
            "Side(s) of the tongue against the upper molars. Heavy — unique to Arabic.",
            "জিহ্বার পাশ উপরের মাড়ির দাঁতে লাগিয়ে। মোটা — শুধু আরবিতেই আছে।",
            "ضَوْء", "ḍaw'", "light", "আলো", 3, false, true),
        L(15, "ط", "Ta (heavy)", "طاء", "ত্বোয়া", "ṭ", "ṭ", MakhrajArea.LISAN,
            "Like Ta but heavy: the back of the tongue rises. Heavy letter.",
            "তা-এর মতো কিন্তু মোটা: জিহ্বার পেছন উঁচু হয়।",
            "طَيِّب", "ṭayyib", "good, pure", "পবিত্র", 3, false, true, true),
        L(16, "ظ", "Dha (heavy)", "ظاء", "যোয়া", "ẓ", "ẓ", MakhrajArea.LISAN,
            "Like Dhal but heavy: tongue tip on the edges of the upper front teeth.",
            "যালের মতো কিন্তু মোটা: জিহ্বার আগা উপরের দাঁতের কিনারায়।",
            "ظِلّ", "ẓill", "shade", "ছায়া", 3, false, true),
        L(17, "ع", "Ain", "عين", "আইন", "ʿ", "ʿ", MakhrajArea.HALQ,
            "Middle of the throat — squeeze the throat slightly.",
            "গলার মাঝখান থেকে — গলা একটু চেপে।",
            "عِلْم", "ʿilm", "knowledge", "জ্ঞান", 3),
        L(18, "غ", "Ghayn", "غين", "গাইন", "gh", "gh", MakhrajArea.HALQ,
            "Top of the throat — a gargling 'gh'. Heavy letter.",
            "গলার উপরের অংশ — গড়গড়ে 'গ'। মোটা হরফ।",
            "غَفُور", "ghafūr", "Most Forgiving", "ক্ষমাশীল", 2, false, true),
        L(19, "ف", "Fa", "فاء", "ফা", "f", "f", MakhrajArea.SHAFATAYN,
            "Inside of the lower lip against the tips of the upper front teeth.",
            "নিচের ঠোঁটের ভেতরের অংশ উপরের দাঁতের আগায়।",
            "فَجْر", "fajr", "dawn", "ভোর", 1),
        L(20, "ق", "Qaf", "قاف", "ক্বাফ", "q", "q", MakhrajArea.LISAN,
            "The very back of the tongue against the soft palate — deeper than Kaf. Heavy letter.",
            "জিহ্বার একদম গোড়া নরম তালুতে — কাফের চেয়ে গভীরে। মোটা হরফ।",
            "قَلْب", "qalb", "heart", "অন্তর", 3, false, true, true),
        L(21, "ك", "Kaf", "كاف", "কাফ", "k", "k", MakhrajArea.LISAN,
            "Back of the tongue (a little forward of Qaf) against the palate.",
            "জিহ্বার গোড়া (ক্বাফের একটু সামনে) তালুতে।",
            "كِتَاب", "kitāb", "book", "বই", 1),
        L(22, "ل", "Lam", "لام", "লাম", "l", "l", MakhrajArea.LISAN,
            "Edges of the tongue tip against the gum of the upper front teeth.",
            "জিহ্বার আগার কিনারা উপরের সামনের দাঁতের মাড়িতে।",
            "لَيْل", "layl", "night", "রাত", 1),
        L(23, "م", "Meem", "ميم", "মীম", "m", "m", MakhrajArea.SHAFATAYN,
            "Both lips together, with a light nasal sound.",
            "দুই ঠোঁট একসাথে, হালকা নাকের সুরে।",
            "مَسْجِد", "masjid", "mosque", "মসজিদ", 1),
        L(24, "ن", "Noon", "نون", "নূন", "n", "n", MakhrajArea.LISAN,
            "Tip of the tongue against the gum of the upper teeth, with a nasal sound.",
            "জিহ্বার আগা উপরের মাড়িতে, নাকের সুরে।",
            "نُور", "nūr", "light", "নূর", 1),
        L(25, "ه", "Ha", "هاء", "হা", "h", "h", MakhrajArea.HALQ,
            "The deepest part of the throat — a soft, light 'h'.",
            "গলার একদম গভীর থেকে — নরম হালকা 'হ'।",
            "هُدًى", "hudā", "guidance", "হেদায়েত", 2),
        L(26, "و", "Waw", "واو", "ওয়াও", "w", "w", MakhrajArea.SHAFATAYN,
            "Lips rounded (not closed). As a long 'ū' it comes from Al-Jawf.",
            "ঠোঁট গোল করে (বন্ধ নয়)। লম্বা 'ঊ' হলে মুখের ফাঁকা জায়গা থেকে।",
            "وَلَد", "walad", "child", "সন্তান", 1, true),
        L(27, "ي", "Ya", "ياء", "ইয়া", "y", "y", MakhrajArea.LISAN,
            "Middle of the tongue against the roof of the mouth. As a long 'ī' it comes from Al-Jawf.",
            "জিহ্বার মাঝখান তালুতে। লম্বা 'ঈ' হলে মুখের ফাঁকা জায়গা থেকে।",
            "يَوْم", "yawm", "day", "দিন", 1),
        L(28, "ء", "Hamza", "همزة", "হামযা", "'", "'", MakhrajArea.HALQ,
            "The deepest part of the throat — a short catch of the voice. Taught separately: it sits on its own or on ا و ي.",
            "গলার একদম গভীর থেকে — কণ্ঠ এক মুহূর্ত থামিয়ে। আলাদা করে শেখানো হয়: একা বা ا و ي-এর উপরে বসে।",
            "سَمَاء", "samā'", "sky", "আকাশ", 2, true),
    )

    /** Letters that are easily confused with each other, grouped together. */
    val confusionSets: List<List<String>> = listOf(
        listOf("ب", "ت", "ث"), listOf("ج", "ح", "خ"), listOf("د", "ذ"),
        listOf("ر", "ز"), listOf("س", "ش"), listOf("ص", "ض"),
        listOf("ط", "ظ"), listOf("ع", "غ"), listOf("ح", "ه"),
        listOf("ق", "ك"), listOf("ت", "ط"), listOf("س", "ص"),
        listOf("ذ", "ز", "ظ"), listOf("ء", "ع"),
    )

    // ── Harakat & vowel signs ────────────────────────────────────────────────

    data class Haraka(
        val id: String,
        val name: String,
        val arabicName: String,
        val mark: String,           // rendered above/below a base letter ("" for none)
        val bn: String,
        val en: String,
        val example: (ArabicLetter) -> String,   // letter + mark, as shown
        val readAs: (ArabicLetter) -> String,    // romanized reading, as spoken
    )

    /**
     * Each entry's example appends the entry's own mark to the letter's char, and readAs appends
     * a, i or u to translit, so ب reads "ba", "bi" and "bu". readAs uses translit, not sound, so
     * alif, whose translit is "a / '", reads "a / 'a". The BasicHarakat functions build their
     * readings from sound instead.
     */
    val basicHarakat: List<Haraka> = listOf(
        Haraka("fatha", "Fatha", "فَتْحَة", "َ",
            "অক্ষরের উপরে ছোট দাগ — 'আ' (a) উচ্চারণ।",
            "A small stroke above: an 'a' sound.", { it.char + "َ" }, { it.translit + "a" }),
        Haraka("kasra", "Kasra", "كَسْرَة", "ِ",
            "অক্ষরের নিচে ছোট দাগ — 'ই' (i) উচ্চারণ।",
            "A small stroke below: an 'i' sound.", { it.char + "ِ" }, { it.translit + "i" }),
        Haraka("damma", "Damma", "ضَمَّة", "ُ",
            "অক্ষরের উপরে ছোট 'و' — 'উ' (u) উচ্চারণ।",
            "A small waw above: a 'u' sound.", { it.char + "ُ" }, { it.translit + "u" }),
    )

    /**
     * The three tanween entries branch on nonJoiner. Flagged letters get the tanween mark itself
     * and a joined reading, so ر reads "ran". Other letters are spelled out as vowel, noon and
     * sukoon and read with a hyphen, so ب reads "ba-n". Sukoon puts "a" before the letter, so ب
     * reads "ab". Shaddah repeats only the last character of translit, so ث reads "thah", and an
     * empty translit would add a space. Madd ignores the letter for ا, ي and و and returns fixed
     * ب-based forms; any other letter gets fatha plus alif and "ā", so ك reads "kā".
     */
    val advancedHarakat: List<Haraka> = listOf(
        Haraka("fathatan", "Fathatan", "تَنْوِين فَتْح", "ً",
            "দুই ফাতহা — শেষে 'আন' (an)।",
            "Double fatha: '-an' at the end.", { if (it.nonJoiner) it.char + "ً" else it.char + "َنْ" },
            { if (it.nonJoiner) it.translit + "an" else it.translit + "a-n" }),
        Haraka("kasratan", "Kasratan", "تَنْوِين كَسْر", "ٍ",
            "দুই কাসরা — শেষে 'ইন' (in)।",
            "Double kasra: '-in' at the end.", { if (it.nonJoiner) it.char + "ٍ" else it.char + "ِنْ" },
            { if (it.nonJoiner) it.translit + "in" else it.translit + "i-n" }),
        Haraka("dammatan", "Dammatan", "تَنْوِين ضَمّ", "ٌ",
            "দুই দাম্মা — শেষে 'উন' (un)।",
            "Double damma: '-un' at the end.", { if (it.nonJoiner) it.char + "ٌ" else it.char + "ُنْ" },
            { if (it.nonJoiner) it.translit + "un" else it.translit + "u-n" }),
        Haraka("sukoon", "Sukoon", "سُكُون", "ْ",
            "ছোট গোল চিহ্ন — কোনো স্বর নেই, আগের হরফের সাথে মিলে যায়: اَبْ = ab।",
            "A small circle: no vowel, the letter joins the one before it: اَبْ = ab.",
            { it.char + "ْ" }, { "a" + it.translit }),
        Haraka("shaddah", "Shaddah", "شَدَّة", "ّ",
            "'w'-এর মতো চিহ্ন — হরফ দুইবার (জোর দিয়ে) পড়া হয়: اَبَّ = abba।",
            "A 'w'-like mark: the letter is doubled: اَبَّ = abba.",
            { it.char + "َّ" }, { it.translit + "a" + (it.translit.lastOrNull() ?: ' ') }),
        Haraka("madd", "Madd", "مَدّ", "",
            "লম্বা স্বর — بَا (বা-আ), بِي (বী), بُو (বূ) — দুই হারাকাত পরিমাণ টানা।",
            "Long vowels — بَا, بِي, بُو — held for two counts.",
            { when (it.char) { "ا" -> "بَا"; "ي" -> "بِي"; "و" -> "بُو"; else -> it.char + "َا" } },
            { when (it.char) { "ا" -> "bā"; "ي" -> "bī"; "و" -> "bū"; else -> it.translit + "ā" } }),
    )

    // ── Practice words ───────────────────────────────────────────────────────

    data class Word(
        val arabic: String, val translit: String, val en: String, val bn: String,
        val letters: List<String>, val note: String = "",
    )

    /**
     * letters lists a word's characters in order and keeps repeats, so اللَّه lists ل twice. A
     * letter under shaddah is listed once, as ن is in جَنَّة. Some entries use forms that are
     * absent from the letters table, such as ة, آ and إ, and letter() returns null for those.
     */
    val words: List<Word> = listOf(
        Word("رَبّ", "rabb", "Lord", "প্রতিপালক", listOf("ر", "ب"), "ب has shaddah: read it twice — rab-b."),
        Word("كِتَاب", "kitāb", "book", "বই", listOf("ك", "ت", "ا", "ب"),
            "تَا is a madd: hold the 'ā' for two counts."),
        Word("اللَّه", "Allāh", "Allah", "আল্লাহ", listOf("ا", "ل", "ل", "ه"),
            "The lam is doubled and read heavy after a fatha or damma."),
        Word("مَلِك", "malik", "king", "রাজা", listOf("م", "ل", "ك")),
        Word("نُور", "nūr", "light", "নূর", listOf("ن", "و", "ر"), "نُو is a madd: 'nū' held for two counts."),
        Word("رَحْمَة", "raḥmah", "mercy", "রহমত", listOf("ر", "ح", "م", "ة"), "ح has sukoon: it closes the first syllable — raḥ-mah. ة is read 'h' when stopping."),
        Word("قُرْآن", "qur'ān", "Quran", "কুরআন", listOf("ق", "ر", "آ", "ن"), "آ = hamza + long ā."),
        Word("صَلَاة", "ṣalāh", "prayer", "নামাজ", listOf("ص", "ل", "ا", "ة"), "ص is heavy: the back of the tongue rises."),
        Word("جَنَّة", "jannah", "paradise", "জান্নাত", listOf("ج", "ن", "ة"), "نّ with shaddah has ghunnah: hold the nasal sound for two counts."),
        Word("عِلْم", "ʿilm", "knowledge", "জ্ঞান", listOf("ع", "ل", "م")),
        Word("سَلَام", "salām", "peace", "শান্তি", listOf("س", "ل", "ا", "م")),
        Word("إِيمَان", "īmān", "faith", "ঈমান", listOf("إ", "ي", "م", "ا", "ن"), "Two madds: ī and ā."),
        Word("دِين", "dīn", "religion", "দ্বীন", listOf("د", "ي", "ن")),
        Word("صَبْر", "ṣabr", "patience", "ধৈর্য", listOf("ص", "ب", "ر"), "ب with sukoon in the middle of a word gets a light qalqalah."),
        Word("حَمْد", "ḥamd", "praise", "প্রশংসা", listOf("ح", "م", "د")),
        Word("يَوْم", "yawm", "day", "দিন", listOf("ي", "و", "م"), "وْ with sukoon after fatha makes 'aw'."),
    )

    // ── Makhraj (articulation places) — every letter ─────────────────────────

    data class MakhrajGroup(
        val letters: String, val place: String, val placeBn: String, val area: MakhrajArea,
    )

    /**
     * Groups run from the mouth's empty space through the throat and tongue to the lips, and end
     * with the nasal passage. Each group's letters value is one space-separated display string,
     * not a list. Some strings add labels or marks, such as "(madd)", "(ghunnah)" and نّ مّ, and ي
     * and و each appear in two groups. Splitting these strings therefore does not give a clean
     * mapping from each letter to one group; each ArabicLetter's area field holds its per-letter
     * area.
     */
    val makhrajGroups: List<MakhrajGroup> = listOf(
        MakhrajGroup("ا و ي (madd)", "The empty space of the mouth and throat", "মুখ ও গলার ফাঁকা জায়গা", MakhrajArea.JAWF),
        MakhrajGroup("ء هـ", "Deepest part of the throat", "গলার সবচেয়ে গভীর অংশ", MakhrajArea.HALQ),
        MakhrajGroup("ع ح", "Middle of the throat", "গলার মাঝখান", MakhrajArea.HALQ),
        MakhrajGroup("غ خ", "Top of the throat (nearest the mouth)", "গলার উপরের অংশ", MakhrajArea.HALQ),
        MakhrajGroup("ق", "Very back of the tongue + soft palate", "জিহ্বার একদম গোড়া + নরম তালু", MakhrajArea.LISAN),
        MakhrajGroup("ك", "Back of the tongue, a little forward of ق", "জিহ্বার গোড়া, ق-এর একটু সামনে", MakhrajArea.LISAN),
        MakhrajGroup("ج ش ي", "Middle of the tongue + roof of the mouth", "জিহ্বার মাঝখান + তালু", MakhrajArea.LISAN),
        MakhrajGroup("ض", "Side(s) of the tongue + upper molars", "জিহ্বার পাশ + উপরের মাড়ির দাঁত", MakhrajArea.LISAN),
        MakhrajGroup("ل", "Edges of the tongue tip + gum of the upper front teeth", "জিহ্বার আগার কিনারা + উপরের মাড়ি", MakhrajArea.LISAN),
        MakhrajGroup("ن", "Tip of the tongue + gum (just behind ل)", "জিহ্বার আগা + মাড়ি", MakhrajArea.LISAN),
        MakhrajGroup("ر", "Tip of the tongue, slightly behind ن, + gum", "জিহ্বার আগা (ن-এর একটু পেছনে) + মাড়ি", MakhrajArea.LISAN),
        MakhrajGroup("ط د ت", "Tip of the tongue + roots of the upper front teeth", "জিহ্বার আগা + উপরের সামনের দাঁতের গোড়া", MakhrajArea.LISAN),
        MakhrajGroup("ص ز س", "Tip of the tongue near the lower front teeth (whistling)", "জিহ্বার আগা নিচের সামনের দাঁতের কাছে (শিস)", MakhrajArea.LISAN),
        MakhrajGroup("ظ ذ ث", "Tip of the tongue + edges of the upper front teeth", "জিহ্বার আগা + উপরের সামনের দাঁতের কিনারা", MakhrajArea.LISAN),
        MakhrajGroup("ف", "Inside of the lower lip + tips of the upper front teeth", "নিচের ঠোঁটের ভেতর + উপরের দাঁতের আগা", MakhrajArea.SHAFATAYN),
        MakhrajGroup("ب م و", "Both lips (closed for ب م, rounded for و)", "দুই ঠোঁট (ب م বন্ধ, و গোল)", MakhrajArea.SHAFATAYN),
        MakhrajGroup("نّ مّ (ghunnah)", "The nasal passage", "নাকের বাঁশি", MakhrajArea.KHAYSHUM),
    )

    // ── Tajweed ──────────────────────────────────────────────────────────────

    data class TajweedRule(
        val group: String, val name: String, val arabic: String,
        val en: String, val bn: String,
        val letters: String,            // trigger letters / situation
        val example: String, val exampleTranslit: String,
    )

    /**
     * Rules that share a group string sit next to each other. letters is free text: sometimes
     * letters, sometimes words such as "all others" or "stop", and sometimes notation with + or |.
     * It cannot be parsed as a letter list. Examples may pack two samples separated by " / " or by
     * two spaces. The Qalqalah entry's five letters and the Tafkhim entry's seven letters are
     * exactly the letters flagged qalqalah and heavy in the letters table, so a change to one side
     * should be mirrored in the other.
     */
    val tajweed: List<TajweedRule> = listOf(
        TajweedRule("Noon Sakinah & Tanween", "Izhar", "إظهار",
            "Read the noon clearly, with no nasal hold, before the six throat letters.",
            "গলার ৬টি হরফের আগে নূন পরিষ্কার পড়ুন, গুন্নাহ ছাড়া।",
            "ء ه ع ح غ خ", "مَنْ آمَنَ", "man āmana"),
        TajweedRule("Noon Sakinah & Tanween", "Idgham", "إدغام",
            "Merge the noon into the next letter. With ghunnah before ي ن م و; without ghunnah before ل ر.",
            "নূনকে পরের হরফের সাথে মিলিয়ে দিন। ي ن م و-এর আগে গুন্নাহসহ, ل ر-এর আগে গুন্নাহ ছাড়া।",
            "ي ر م ل و ن", "مَن يَقُولُ", "may-yaqūlu"),
        TajweedRule("Noon Sakinah & Tanween", "Iqlab", "إقلاب",
            "Before ب, the noon turns into a meem sound, held with ghunnah.",
            "ب-এর আগে নূন 'মীম' হয়ে যায়, গুন্নাহসহ।",
            "ب", "مِنۢ بَعْدِ", "mim-baʿdi"),
        TajweedRule("Noon Sakinah & Tanween", "Ikhfa", "إخفاء",
            "Before the remaining 15 letters, hide the noon: tongue doesn't touch, hold a nasal sound for two counts.",
            "বাকি ১৫টি হরফের আগে নূন লুকিয়ে পড়ুন: গুন্নাহ দুই হারাকাত।",
            "ت ث ج د ذ ز س ش ص ض ط ظ ف ق ك", "مِن قَبْلِ", "min qabli"),
        TajweedRule("Meem Sakinah", "Ikhfa Shafawi", "إخفاء شفوي",
            "Meem sakinah before ب: lips close lightly, with ghunnah.",
            "মীম সাকিনের পরে ب এলে: ঠোঁট হালকা বন্ধ, গুন্নাহসহ।",
            "ب", "تَرْمِيهِم بِحِجَارَةٍ", "tarmīhim biḥijāratin"),
        TajweedRule("Meem Sakinah", "Idgham Shafawi", "إدغام شفوي",
            "Meem sakinah before another meem: merge them, with ghunnah.",
            "মীম সাকিনের পরে মীম এলে: মিলিয়ে গুন্নাহসহ পড়ুন।",
            "م", "لَهُم مَّا", "lahum-mā"),
        TajweedRule("Meem Sakinah", "Izhar Shafawi", "إظهار شفوي",
            "Meem sakinah before any other letter: read it clearly (take extra care before و and ف).",
            "অন্য সব হরফের আগে মীম পরিষ্কার পড়ুন (و ও ف-এর আগে বিশেষ খেয়াল)।",
            "all others", "هُمْ فِيهَا", "hum fīhā"),
        TajweedRule("Ghunnah", "Ghunnah", "غنّة",
            "Noon or meem with shaddah: hold the nasal sound for two counts.",
            "শাদ্দাহযুক্ত নূন বা মীম: নাকের সুর দুই হারাকাত ধরে রাখুন।",
            "نّ مّ", "إِنَّ  ثُمَّ", "inna, thumma"),
        TajweedRule("Qalqalah", "Qalqalah", "قلقلة",
            "The five letters ق ط ب ج د with sukoon get a small echo/bounce. Stronger when stopping at the end.",
            "ق ط ب ج د সাকিন হলে হালকা প্রতিধ্বনি। শেষে থামলে বেশি।",
            "ق ط ب ج د", "لَمْ يَلِدْ", "lam yalid"),
        TajweedRule("Madd", "Madd Asli (Tabi'i)", "مدّ طبيعي",
            "A long vowel (ا after fatha, و after damma, ي after kasra) held for two counts.",
            "স্বাভাবিক মদ্দ: দুই হারাকাত টানা।",
            "ا و ي", "قَالَ", "qāla"),
        TajweedRule("Madd", "Madd Muttasil", "مدّ متصل",
            "Madd letter followed by hamza in the same word: 4–5 counts (obligatory).",
            "একই শব্দে মদ্দের পরে হামযা: ৪–৫ হারাকাত (ওয়াজিব)।",
            "ا و ي + ء", "جَاءَ", "jā—'a"),
        TajweedRule("Madd", "Madd Munfasil", "مدّ منفصل",
            "Madd letter at the end of a word, hamza at the start of the next: 4–5 counts (2 allowed).",
            "শব্দের শেষে মদ্দ, পরের শব্দের শুরুতে হামযা: ৪–৫ হারাকাত।",
            "ا و ي | ء", "يَا أَيُّهَا", "yā—ayyuhā"),
        TajweedRule("Madd", "Madd Lazim", "مدّ لازم",
            "Madd letter followed by a letter with shaddah or permanent sukoon: 6 counts.",
            "মদ্দের পরে শাদ্দাহ বা স্থায়ী সুকুন: ৬ হারাকাত।",
            "ا و ي + ّ", "الضَّالِّينَ", "aḍ-ḍā——llīn"),
        TajweedRule("Madd", "Madd 'Arid lis-Sukoon", "مدّ عارض للسكون",
            "Stopping on a word whose second-last letter is a madd: 2, 4 or 6 counts.",
            "থামার সময় শেষের আগের হরফ মদ্দ হলে: ২, ৪ বা ৬ হারাকাত।",
            "stop", "الرَّحِيمْ", "ar-raḥīm"),
        TajweedRule("Heavy & light", "Tafkhim / Tarqiq", "تفخيم وترقيق",
            "Seven letters are always heavy (full-mouth): خ ص ض غ ط ق ظ. The rest are light.",
            "৭টি হরফ সবসময় মোটা: خ ص ض غ ط ق ظ (খুস্সা দগতিন ক্বিয)। বাকি সব পাতলা।",
            "خ ص ض غ ط ق ظ", "خُصَّ ضَغْطٍ قِظْ", "khuṣṣa ḍaghṭin qiẓ"),
        TajweedRule("Heavy & light", "Rules of Ra", "أحكام الراء",
            "Ra is heavy with fatha or damma, light with kasra.",
            "রা-তে ফাতহা বা দাম্মা থাকলে মোটা, কাসরা থাকলে পাতলা।",
            "ر", "رَبِّ  /  رِزْقًا", "rabbi / rizqan"),
        TajweedRule("Heavy & light", "Lam of Allah", "لام لفظ الجلالة",
            "The lam in اللَّه is heavy after fatha or damma, light after kasra.",
            "আল্লাহ শব্দের লাম: ফাতহা/দাম্মার পরে মোটা, কাসরার পরে পাতলা।",
            "ل", "قَالَ اللَّهُ  /  بِسْمِ اللَّهِ", "qāla-llāhu / bismi-llāhi"),
        TajweedRule("Lam rules", "Lam Shamsiyyah / Qamariyyah", "اللام الشمسية والقمرية",
            "The lam of 'al-' is silent before 'sun letters' (the next letter gets shaddah) and pronounced before 'moon letters'.",
            "'আল'-এর লাম সূর্য হরফের আগে উচ্চারণ হয় না, চাঁদ হরফের আগে হয়।",
            "sun: ت ث د ذ ر ز س ش ص ض ط ظ ل ن", "الشَّمْسُ  /  الْقَمَرُ", "ash-shamsu / al-qamaru"),
        TajweedRule("Waqf & Ibtida", "Stopping signs", "الوقف والابتداء",
            "مـ must stop · لا don't stop · ج stopping allowed · صلى continuing is better · قلى stopping is better. When stopping, the last vowel becomes sukoon.",
            "مـ থামা জরুরি · لا থামবেন না · ج থামা যায় · صلى না থামা ভালো · قلى থামা ভালো। থামলে শেষ হরফ সাকিন হয়।",
            "مـ لا ج صلى قلى", "نَسْتَعِينُ → نَسْتَعِينْ", "nastaʿīn"),
    )

    // ── First Qur'an reading ─────────────────────────────────────────────────

    data class Ayah(val surah: String, val surahNumber: Int, val number: Int, val arabic: String, val translit: String)

    /**
     * Surahs are listed in teaching order, 1 then 112 then 108, not by surahNumber. number
     * restarts at 1 in each surah, so an ayah is identified by surahNumber together with number,
     * not by its position in the list. translit is stored text and is not computed from arabic.
     */
    val readingAyahs: List<Ayah> = listOf(
        Ayah("Al-Fatihah", 1, 1, "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", "bismi-llāhi-r-raḥmāni-r-raḥīm"),
        Ayah("Al-Fatihah", 1, 2, "الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ", "al-ḥamdu li-llāhi rabbi-l-ʿālamīn"),
        Ayah("Al-Fatihah", 1, 3, "الرَّحْمَٰنِ الرَّحِيمِ", "ar-raḥmāni-r-raḥīm"),
        Ayah("Al-Fatihah", 1, 4, "مَالِكِ يَوْمِ الدِّينِ", "māliki yawmi-d-dīn"),
        Ayah("Al-Fatihah", 1, 5, "إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ", "iyyāka naʿbudu wa iyyāka nastaʿīn"),
        Ayah("Al-Fatihah", 1, 6, "اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ", "ihdinā-ṣ-ṣirāṭa-l-mustaqīm"),
        Ayah("Al-Fatihah", 1, 7, "صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ", "ṣirāṭa-lladhīna anʿamta ʿalayhim ghayri-l-maghḍūbi ʿalayhim wa la-ḍ-ḍāllīn"),
        Ayah("Al-Ikhlas", 112, 1, "قُلْ هُوَ اللَّهُ أَحَدٌ", "qul huwa-llāhu aḥad"),
        Ayah("Al-Ikhlas", 112, 2, "اللَّهُ الصَّمَدُ", "allāhu-ṣ-ṣamad"),
        Ayah("Al-Ikhlas", 112, 3, "لَمْ يَلِدْ وَلَمْ يُولَدْ", "lam yalid wa lam yūlad"),
        Ayah("Al-Ikhlas", 112, 4, "وَلَمْ يَكُن لَّهُ كُفُوًا أَحَدٌ", "wa lam yakul-lahū kufuwan aḥad"),
        Ayah("Al-Kawthar", 108, 1, "إِنَّا أَعْطَيْنَاكَ الْكَوْثَرَ", "innā aʿṭaynāka-l-kawthar"),
        Ayah("Al-Kawthar", 108, 2, "فَصَلِّ لِرَبِّكَ وَانْحَرْ", "fa ṣalli li-rabbika wa-nḥar"),
        Ayah("Al-Kawthar", 108, 3, "إِنَّ شَانِئَكَ هُوَ الْأَبْتَرُ", "inna shāni'aka huwa-l-abtar"),
    )

    // ── Order & weeks ────────────────────────────────────────────────────────

    /** The alphabet in sets of four letters. */
    val alphabetPlan: List<List<String>> = listOf(
        listOf("ا", "ب", "ت", "ث"), listOf("ج", "ح", "خ", "د"),
        listOf("ذ", "ر", "ز", "س"), listOf("ش", "ص", "ض", "ط"),
        listOf("ظ", "ع", "غ", "ف"), listOf("ق", "ك", "ل", "م"),
        listOf("ن", "ه", "و", "ي"),
    )

    /**
     * The five week labels are plain text. alphabetPlan above splits letters 0–27 into seven sets
     * of four in the same order as the letters table, and basic takes those same 28 letters by
     * position. Both rely on hamza staying last, at index 28.
     */
    val weekPlan: List<String> = listOf(
        "Week 1 · Alphabet", "Week 2 · Harakat", "Week 3 · Joining letters",
        "Week 4 · Words", "Week 5 · Quran reading",
    )

    /** The first 28 letters (hamza excluded). */
    val basic get() = letters.take(28)

    /**
     * letter() scans letters in order, compares the exact string against char, and returns the
     * first match or null. Marked or variant forms such as بَ, إ or ة return null. normalizeArabic
     * first folds إ to ا, but it turns ة into ه, which then resolves to Ha. confusablesOf, below,
     * gathers every set that contains the letter, flattens the sets, removes duplicates and the
     * letter itself, then resolves each entry through letter(). For ت, the sets ب ت ث and ت ط give
     * ب, ث and ط. A letter in no set, such as ل, gives an empty list.
     */
    fun letter(char: String): ArabicLetter? = letters.firstOrNull { it.char == char }

    /** The other letters that share a confusion set with [l]. */
    fun confusablesOf(l: ArabicLetter): List<ArabicLetter> =
        confusionSets.filter { l.char in it }.flatten().distinct().filter { it != l.char }.mapNotNull { letter(it) }
}
