/*
 * Holds the Academy's translated UI text as rows of strings per key, one column per entry of
 * `languages`, and tracks which language is active. `load` picks the starting language from a
 * saved preference, then the device locale, then English, and `set` changes the language and saves
 * it. `t` looks up a key, takes the column for the active code and fills numbered placeholders.
 * The code lives in Compose snapshot state, so composables that call `t` or read `current`
 * recompose after `set`. Before `load` runs the code is empty, so lookups fall back to the first
 * column and `current` returns the first language.
 */
package com.solnerix.app.presentation.learn

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Locale

/** UI strings of the Academy in every supported language; the chosen language is kept in shared preferences. */
object LearnStrings {
    // Snapshot state, so screens reading `t()` recompose when the language changes.
    private val codeState = mutableStateOf("")
    /**
     * The position of each entry is the column index used for every row of `table`, so this order
     * and the order of strings in each row must match. A row with fewer strings than this list
     * falls back to its first string for the missing languages. The fourth argument is true only
     * for Urdu and Arabic. Example: "tr" sits at index 6, so `t` reads the seventh string of a
     * row.
     */
    val languages = listOf(
        LearnLang("en", "English", "English", false),
        LearnLang("bn", "বাংলা", "Bengali", false),
        LearnLang("ur", "اردو", "Urdu", true),
        LearnLang("hi", "हिन्दी", "Hindi", false),
        LearnLang("ar", "العربية", "Arabic", true),
        LearnLang("id", "Bahasa Indonesia", "Indonesian", false),
        LearnLang("tr", "Türkçe", "Turkish", false),
        LearnLang("fr", "Français", "French", false)
    )

    /**
     * Name of the private shared-preferences file that holds only the chosen language code;
     * renaming it would leave earlier saved choices unread.
     */
    private const val PREFS = "solnerix_learn_ui"
    /**
     * Preference key whose value is the raw language code string, for example "bn", exactly as
     * passed to `set`.
     */
    private const val KEY = "learn_lang"

    /**
     * Reads go through the snapshot state, so any composable that reads `code`, directly or
     * through `t` or `current`, is tracked for recomposition.
     */
    var code: String
        get() = codeState.value
        /**
         * Private so that only `load` and `set` change the language; writing the state value is
         * what triggers recomposition of readers.
         */
        private set(value) { codeState.value = value }

    /**
     * Chooses the starting language and changes nothing on disk; it is meant to run before screens
     * call `t`, and calling it again after a code is set has no effect.
     */
    fun load(context: Context) {
        // Once any code is in memory, from an earlier `load` or from `set`, the saved and device
        // values are not read again. A later `load` therefore cannot overwrite a choice the user
        // just made.
        if (code.isNotEmpty()) return
        // Returns null when the user has never chosen a language; an empty stored string is
        // treated the same way by the check below.
        val saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
        // `Locale.getLanguage` can report Indonesian with the legacy code "in". Mapping it to "id"
        // lets it match the Indonesian entry in `languages`; other device codes are used as they
        // are.
        val device = Locale.getDefault().language.let { if (it == "in") "id" else it }
        // Priority is saved choice, then a supported device language, then English. Example: with
        // nothing saved and a French device, "fr" is chosen; with a German device, "en" is chosen
        // because "de" is not in `languages`.
        code = when {
            // The saved value is not checked against `languages`. An unknown saved code still
            // becomes `code`, and lookups then use the first column while `current` returns the
            // first language.
            !saved.isNullOrEmpty() -> saved
            // The device language is used only when a matching entry exists. Otherwise `t` would
            // silently fall back to English while `code` still held the device code.
            languages.any { it.code == device } -> device
            else -> "en"
        }
    }

    /**
     * Switches the language right away and keeps it across restarts. The value is not validated,
     * so a code missing from `languages` behaves like English in `t` and `current`.
     */
    fun set(context: Context, value: String) {
        // The state is updated before the write, so screens recompose on the new language without
        // waiting for storage. Because `code` is no longer empty, a later `load` keeps this value.
        code = value
        // `apply` commits to the in-memory preferences at once and writes to disk in the
        // background. The next `load` in a new process then reads this value first.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, value).apply()
    }

    /**
     * Resolves the active `LearnLang` by code each time it is read. An empty or unknown code falls
     * back to the first entry, English, matching the column `t` uses in that case.
     */
    val current: LearnLang get() = languages.find { it.code == code } ?: languages[0]

    /** t("courseProgress", 40) → "Course progress 40%"; unknown keys come back unchanged. */
    fun t(key: String, vararg args: Any): String {
        // An unknown key returns the key itself instead of throwing, so a misspelled key shows up
        // on screen as its raw name, for example "contineB".
        val row = table[key] ?: return key
        // `indexOfFirst` gives -1 when the code is empty or not listed; clamping to 0 selects the
        // first column, English, so the index is never negative.
        val i = languages.indexOfFirst { it.code == code }.coerceAtLeast(0)
        // A row shorter than the language list yields its first string for the missing columns.
        // Every row is expected to have at least one string, because `row[0]` is the fallback.
        var s = row.getOrElse(i) { row[0] }
        // Replaces "{0}", "{1}", … with the arguments in call order using `toString`. Example:
        // `t("xpTo", 120, 200, 3)` gives "120 / 200 XP to level 3" in English and "লেভেল 3-এ যেতে
        // 120 / 200 XP" in Bengali, because each translation places the numbered slots where its
        // grammar needs them. Extra arguments with no slot are ignored, and a slot with no
        // argument stays literal. Replacement runs pass by pass, so an argument whose text
        // contains a later slot such as "{1}" is replaced again by the next pass.
        args.forEachIndexed { n, v -> s = s.replace("{$n}", v.toString()) }
        return s
    }

    /**
     * Each row lists one string per language, in the order of `languages`: English, Bengali, Urdu,
     * Hindi, Arabic, Indonesian, Turkish, French. A placeholder's number refers to the argument
     * position, not to where it appears, so a translation may move it; Turkish "courseProgress"
     * puts the percent sign before the number as "%{0}". Strings are shown as written, so Arabic
     * text and the Arabic letter examples inside other rows stay in Arabic whatever language is
     * chosen. The "m1"–"m10" and "s1"–"s10" keys pair a module title with its subtitle by number.
     */
    val table: Map<String, List<String>> = mapOf(
        "title" to listOf(
            "Arabic & Quran Academy", "আরবি ও কুরআন একাডেমি", "عربی و قرآن اکیڈمی", "अरबी और क़ुरआन अकादमी",
            "أكاديمية العربية والقرآن", "Akademi Arab & Al-Qur'an", "Arapça ve Kur'an Akademisi", "Académie d'arabe et du Coran"
        ),
        "subtitle" to listOf(
            "Learn → Listen → Speak → Check → Master",
            "শিখুন → শুনুন → বলুন → যাচাই → দক্ষতা",
            "سیکھیں → سنیں → بولیں → جانچیں → مہارت",
            "सीखें → सुनें → बोलें → जाँचें → महारत",
            "تعلّم ← استمع ← تكلّم ← تحقّق ← أتقن",
            "Belajar → Dengar → Ucap → Periksa → Kuasai",
            "Öğren → Dinle → Konuş → Kontrol et → Ustalaş",
            "Apprendre → Écouter → Parler → Vérifier → Maîtriser"
        ),
        "level" to listOf("Level {0}", "লেভেল {0}", "لیول {0}", "लेवल {0}", "المستوى {0}", "Level {0}", "Seviye {0}", "Niveau {0}"),
        "xpTo" to listOf(
            "{0} / {1} XP to level {2}", "লেভেল {2}-এ যেতে {0} / {1} XP", "لیول {2} تک {0} / {1} XP",
            "लेवल {2} तक {0} / {1} XP", "{0} / {1} نقطة للمستوى {2}", "{0} / {1} XP ke level {2}", "Seviye {2} için {0} / {1} XP",
            "{0} / {1} XP avant le niveau {2}"
        ),
        "streak" to listOf("day streak", "দিনের ধারা", "دن مسلسل", "दिन लगातार", "أيام متتالية", "hari beruntun", "günlük seri", "jours d'affilée"),
        "totalXp" to listOf("total XP", "মোট XP", "کل XP", "कुल XP", "مجموع النقاط", "total XP", "toplam XP", "XP au total"),
        "today" to listOf("today", "আজ", "آج", "आज", "اليوم", "hari ini", "bugün", "aujourd'hui"),

        "courseProgress" to listOf(
            "Course progress {0}%", "কোর্সের অগ্রগতি {0}%", "کورس کی پیش رفت {0}%", "कोर्स प्रगति {0}%",
            "تقدّم الدورة {0}%", "Progres kursus {0}%", "Kurs ilerlemesi %{0}", "Progression du cours {0} %"
        ),
        "placeT" to listOf(
            "Where should you start?", "কোথা থেকে শুরু করবেন?", "آپ کہاں سے شروع کریں؟", "आप कहाँ से शुरू करें?",
            "من أين تبدأ؟", "Mulai dari mana?", "Nereden başlamalısınız?", "Par où commencer ?"
        ),
        "placeS" to listOf(
            "Take a 2-minute placement test — we'll pick your starting level.",
            "২ মিনিটের একটি পরীক্ষা দিন — আমরা আপনার শুরুর লেভেল ঠিক করে দেব।",
            "2 منٹ کا جانچ ٹیسٹ دیں — ہم آپ کا ابتدائی لیول چن دیں گے۔",
            "2 मिनट का टेस्ट दें — हम आपका शुरुआती लेवल चुन देंगे।",
            "اختبار تحديد مستوى لمدة دقيقتين — وسنختار لك مستوى البداية.",
            "Ikuti tes penempatan 2 menit — kami pilihkan level awal Anda.",
            "2 dakikalık seviye testine girin — başlangıç seviyenizi biz seçelim.",
            "Faites un test de 2 minutes — nous choisirons votre niveau de départ."
        ),

        "continueL" to listOf(
            "CONTINUE LEARNING", "শেখা চালিয়ে যান", "سیکھنا جاری رکھیں", "सीखना जारी रखें", "تابع التعلّم",
            "LANJUTKAN BELAJAR", "ÖĞRENMEYE DEVAM", "CONTINUER"
        ),
        "continueB" to listOf("Continue", "চালিয়ে যান", "جاری رکھیں", "जारी रखें", "متابعة", "Lanjutkan", "Devam et", "Continuer"),
        "practice" to listOf("Practice", "অনুশীলন", "مشق", "अभ्यास", "التدريب", "Latihan", "Pratik", "Pratique"),
        "flash" to listOf("Flashcards", "ফ্ল্যাশকার্ড", "فلیش کارڈز", "फ़्लैशकार्ड", "البطاقات", "Kartu hafalan", "Kartlar", "Cartes mémoire"),
        "due" to listOf("{0} due", "{0}টি বাকি", "{0} باقی", "{0} बाकी", "{0} مستحقة", "{0} jatuh tempo", "{0} bekliyor", "{0} à revoir"),
        "review" to listOf("Review", "রিভিউ", "دہرائیں", "दोहराएँ", "مراجعة", "Ulas", "Tekrar", "Réviser"),
        "quiz" to listOf("Quiz", "কুইজ", "کوئز", "क्विज़", "اختبار", "Kuis", "Test", "Quiz"),
        "adaptive" to listOf(
            "Adaptive", "আপনার মতো করে", "آپ کے مطابق", "आपके हिसाब से", "متكيّف",
            "Adaptif", "Uyarlanabilir", "Adaptatif"
        ),
        "listen" to listOf("Listen", "শুনুন", "سنیں", "सुनें", "استمع", "Dengar", "Dinle", "Écouter"),
        "hearPick" to listOf(
            "Hear & pick", "শুনে বাছুন", "سن کر چنیں", "सुनकर चुनें", "استمع واختر",
            "Dengar & pilih", "Dinle ve seç", "Écouter et choisir"
        ),
        "speak" to listOf("Speak", "বলুন", "بولیں", "बोलें", "تكلّم", "Ucapkan", "Konuş", "Parler"),
        "readingLab" to listOf(
            "Reading Lab", "পড়ার ল্যাব", "ریڈنگ لیب", "रीडिंग लैब", "مختبر القراءة",
            "Lab membaca", "Okuma Laboratuvarı", "Labo de lecture"
        ),
        "write" to listOf("Write", "লিখুন", "لکھیں", "लिखें", "اكتب", "Tulis", "Yaz", "Écrire"),
        "trace" to listOf(
            "Trace letters", "হরফ আঁকুন", "حروف بنائیں", "अक्षर बनाएँ", "تتبّع الحروف",
            "Telusuri huruf", "Harfleri çiz", "Tracer les lettres"
        ),
        "mistakes" to listOf("Mistakes", "ভুলগুলো", "غلطیاں", "गलतियाँ", "الأخطاء", "Kesalahan", "Hatalar", "Erreurs"),
        "toFix" to listOf(
            "{0} to fix", "{0}টি ঠিক করুন", "{0} درست کریں", "{0} सुधारें",
            "{0} للتصحيح", "{0} perlu diperbaiki", "{0} düzeltilecek", "{0} à corriger"
        ),
        "allClear" to listOf(
            "All clear", "সব ঠিক আছে", "سب ٹھیک ہے", "सब ठीक है", "لا أخطاء",
            "Semua beres", "Hepsi tamam", "Tout est bon"
        ),
        "tutor" to listOf(
            "AI Tutor", "AI শিক্ষক", "AI استاد", "AI शिक्षक", "المعلّم الذكي",
            "Tutor AI", "Yapay zekâ öğretmen", "Tuteur IA"
        ),
        "tutorS" to listOf(
            "Ask anything — it knows your progress and weak letters",
            "যেকোনো প্রশ্ন করুন — সে আপনার অগ্রগতি ও দুর্বল হরফ জানে",
            "کچھ بھی پوچھیں — اسے آپ کی پیش رفت اور کمزور حروف معلوم ہیں",
            "कुछ भी पूछें — उसे आपकी प्रगति और कमज़ोर अक्षर पता हैं",
            "اسأل أي شيء — يعرف تقدّمك والحروف التي تصعب عليك",
            "Tanya apa saja — ia tahu progres dan huruf lemah Anda",
            "Her şeyi sorun — ilerlemenizi ve zayıf harflerinizi bilir",
            "Posez vos questions — il connaît vos progrès et vos lettres difficiles"
        ),
        "askTutor" to listOf(
            "Ask the tutor", "শিক্ষককে জিজ্ঞেস করুন", "استاد سے پوچھیں", "शिक्षक से पूछें",
            "اسأل المعلّم", "Tanya tutor", "Öğretmene sor", "Demander au tuteur"
        ),
        "q1" to listOf(
            "Look at my weak letters and make me a 10-minute practice plan for today",
            "আমার দুর্বল হরফগুলো দেখে আজকের ১০ মিনিটের practice plan বানিয়ে দাও",
            "میرے کمزور حروف دیکھ کر آج کے لیے 10 منٹ کا مشق پلان بنا دیں",
            "मेरे कमज़ोर अक्षर देखकर आज के लिए 10 मिनट का अभ्यास प्लान बना दो",
            "انظر إلى الحروف التي أخطئ فيها وضع لي خطة تدريب لمدة 10 دقائق اليوم",
            "Lihat huruf-huruf lemah saya dan buatkan rencana latihan 10 menit untuk hari ini",
            "Zayıf harflerime bak ve bugün için 10 dakikalık bir çalışma planı hazırla",
            "Regarde mes lettres faibles et fais-moi un plan d'exercices de 10 minutes pour aujourd'hui"
        ),
        "q2" to listOf(
            "What is the difference between Alif and Hamza?", "Alif আর Hamza-এর পার্থক্য কী?",
            "الف اور ہمزہ میں کیا فرق ہے؟", "अलिफ़ और हमज़ा में क्या अंतर है?",
            "ما الفرق بين الألف والهمزة؟", "Apa perbedaan Alif dan Hamzah?",
            "Elif ile hemze arasındaki fark nedir?", "Quelle est la différence entre Alif et Hamza ?"
        ),
        "q3" to listOf(
            "How do I pronounce ح and ه differently?", "ح আর ه কীভাবে আলাদা করে উচ্চারণ করব?",
            "ح اور ه کو الگ الگ کیسے ادا کروں؟", "ح और ه का उच्चारण अलग-अलग कैसे करूँ?",
            "كيف أفرّق في النطق بين الحاء والهاء؟", "Bagaimana cara membedakan pengucapan ح dan ه?",
            "ح ve ه harflerini nasıl farklı telaffuz ederim?", "Comment prononcer ح et ه différemment ?"
        ),
        "course" to listOf(
            "Course · 10 modules", "কোর্স · ১০টি মডিউল", "کورس · 10 ماڈیول", "कोर्स · 10 मॉड्यूल",
            "الدورة · 10 وحدات", "Kursus · 10 modul", "Kurs · 10 modül", "Cours · 10 modules"
        ),
        "plan" to listOf(
            "Your 7-day alphabet plan", "আপনার ৭ দিনের হরফ পরিকল্পনা", "آپ کا 7 دن کا حروف تہجی پلان",
            "आपका 7 दिन का वर्णमाला प्लान", "خطة الحروف في 7 أيام",
            "Rencana huruf 7 hari Anda", "7 günlük alfabe planınız", "Votre plan alphabet sur 7 jours"
        ),
        "fullPlan" to listOf(
            "Full plan", "পুরো পরিকল্পনা", "پورا پلان", "पूरा प्लान", "الخطة كاملة", "Rencana lengkap", "Tüm plan", "Plan complet"
        ),
        "day" to listOf("D{0}", "দিন {0}", "دن {0}", "दिन {0}", "ي{0}", "H{0}", "G{0}", "J{0}"),
        "next" to listOf("NEXT", "পরবর্তী", "اگلا", "अगला", "التالي", "BERIKUTNYA", "SIRADAKİ", "SUIVANT"),
        "done" to listOf("DONE", "সম্পন্ন", "مکمل", "पूरा", "مكتمل", "SELESAI", "TAMAM", "TERMINÉ"),

        "disclaimer" to listOf(
            "AI feedback here is a practice aid, not a tajweed certificate. Please have your recitation checked by a qualified teacher.",
            "এখানের AI মতামত শুধু অনুশীলনের সাহায্য, তাজবিদের সনদ নয়। আপনার তিলাওয়াত একজন যোগ্য শিক্ষক দিয়ে যাচাই করিয়ে নিন।",
            "یہاں AI کی رائے صرف مشق میں مدد ہے، تجوید کی سند نہیں۔ اپنی تلاوت کسی مستند استاد سے ضرور چیک کروائیں۔",
            "यहाँ AI की राय सिर्फ़ अभ्यास में मदद है, तजवीद का प्रमाणपत्र नहीं। अपनी तिलावत किसी योग्य शिक्षक से ज़रूर जँचवाएँ।",
            "ملاحظات الذكاء الاصطناعي هنا وسيلة للتدريب وليست إجازة في التجويد. اعرض تلاوتك على معلّم مؤهَّل.",
            "Masukan AI di sini hanya alat bantu latihan, bukan sertifikat tajwid. Periksakan bacaan Anda kepada guru yang berkompeten.",
            "Buradaki yapay zekâ geri bildirimi bir pratik yardımıdır, tecvid icazeti değildir. Okuyuşunuzu yetkin bir hocaya kontrol ettirin.",
            "Les retours de l'IA sont une aide à la pratique, pas un certificat de tajwid. Faites vérifier votre récitation par un enseignant qualifié."
        ),
        "language" to listOf("Language", "ভাষা", "زبان", "भाषा", "اللغة", "Bahasa", "Dil", "Langue"),
        "langNote" to listOf(
            "Changes the Academy's menus, course names and tutor questions. Lessons and letter names keep their Arabic.",
            "একাডেমির মেনু, কোর্সের নাম ও শিক্ষকের প্রশ্নের ভাষা বদলাবে। পাঠ ও হরফের নাম আরবিতেই থাকবে।",
            "اکیڈمی کے مینو، کورس کے نام اور استاد کے سوالات کی زبان بدلے گی۔ اسباق اور حروف کے نام عربی میں ہی رہیں گے۔",
            "अकादमी के मेनू, कोर्स के नाम और शिक्षक के सवालों की भाषा बदलेगी। पाठ और अक्षरों के नाम अरबी में ही रहेंगे।",
            "تتغيّر لغة قوائم الأكاديمية وأسماء الدورات وأسئلة المعلّم. تبقى الدروس وأسماء الحروف بالعربية.",
            "Mengubah menu Akademi, nama kursus, dan pertanyaan tutor. Pelajaran dan nama huruf tetap dalam bahasa Arab.",
            "Akademinin menülerini, kurs adlarını ve öğretmen sorularını değiştirir. Dersler ve harf adları Arapça kalır.",
            "Change les menus, les noms des cours et les questions du tuteur. Les leçons et les noms des lettres restent en arabe."
        ),
        "stats" to listOf(
            "Your stats", "আপনার পরিসংখ্যান", "آپ کے اعداد و شمار", "आपके आँकड़े", "إحصاءاتك",
            "Statistik Anda", "İstatistikleriniz", "Vos statistiques"
        ),

        "m1" to listOf("Arabic Alphabet", "আরবি বর্ণমালা", "عربی حروفِ تہجی", "अरबी वर्णमाला", "الحروف العربية", "Huruf Hijaiyah", "Arap Alfabesi", "Alphabet arabe"),
        "s1" to listOf("28 letters + Hamza · shapes, sound, makhraj", "২৮টি হরফ + হামযা · আকৃতি, উচ্চারণ, মাখরাজ", "28 حروف + ہمزہ · شکلیں، آواز، مخرج", "28 अक्षर + हमज़ा · आकार, आवाज़, मख़रज", "28 حرفًا + الهمزة · الأشكال والأصوات والمخارج", "28 huruf + Hamzah · bentuk, bunyi, makhraj", "28 harf + hemze · şekil, ses, mahreç", "28 lettres + Hamza · formes, sons, makhraj"),
        "m2" to listOf("Letter Recognition", "হরফ চেনা", "حروف کی پہچان", "अक्षर पहचान", "تمييز الحروف", "Mengenali Huruf", "Harf Tanıma", "Reconnaissance des lettres"),
        "s2" to listOf(
            "Quizzes & confusion sets (ب ت ث · ج ح خ …)",
            "কুইজ ও মিলে যাওয়া হরফ (ب ت ث · ج ح خ …)",
            "کوئز اور ملتے جلتے حروف (ب ت ث · ج ح خ …)",
            "क्विज़ और मिलते-जुलते अक्षर (ب ت ث · ج ح خ …)",
            "اختبارات والحروف المتشابهة (ب ت ث · ج ح خ …)",
            "Kuis & huruf mirip (ب ت ث · ج ح خ …)",
            "Testler ve benzer harfler (ب ت ث · ج ح خ …)",
            "Quiz et lettres semblables (ب ت ث · ج ح خ …)"
        ),
        "m3" to listOf("Harakat", "হরকত", "حرکات", "हरकात", "الحركات", "Harakat", "Harekeler", "Harakat (voyelles)"),
        "s3" to listOf("Fatha, Kasra, Damma", "ফাতহা, কাসরা, দাম্মা", "زبر، زیر، پیش", "फ़तहा, कसरा, दम्मा", "الفتحة والكسرة والضمة", "Fathah, Kasrah, Dammah", "Üstün, esre, ötre", "Fatha, Kasra, Damma"),
        "m4" to listOf("Advanced Harakat", "উন্নত হরকত", "اعلیٰ حرکات", "उन्नत हरकात", "حركات متقدّمة", "Harakat Lanjutan", "İleri Harekeler", "Harakat avancées"),
        "s4" to listOf("Tanween, Sukoon, Shaddah, Madd", "তানউইন, সুকুন, শাদ্দাহ, মাদ্দ", "تنوین، سکون، تشدید، مد", "तनवीन, सुकून, शद्दा, मद", "التنوين والسكون والشدّة والمدّ", "Tanwin, Sukun, Syaddah, Mad", "Tenvin, cezm, şedde, med", "Tanwin, Soukoun, Chadda, Madd"),
        "m5" to listOf("Letter Joining", "হরফ জোড়া", "حروف جوڑنا", "अक्षर जोड़ना", "وصل الحروف", "Menyambung Huruf", "Harf Birleştirme", "Liaison des lettres"),
        "s5" to listOf("Beginning, middle, end · build words", "শুরু, মাঝ, শেষ · শব্দ গঠন", "شروع، درمیان، آخر · الفاظ بنائیں", "शुरू, बीच, अंत · शब्द बनाएँ", "أول الكلمة ووسطها وآخرها · بناء الكلمات", "Awal, tengah, akhir · menyusun kata", "Baş, orta, son · kelime kur", "Début, milieu, fin · former des mots"),
        "m6" to listOf("Syllable Builder", "সিলেবল গঠন", "ہجے بنانا", "शब्दांश बनाना", "بناء المقاطع", "Menyusun Suku Kata", "Hece Kurucu", "Construire des syllabes"),
        "s6" to listOf(
            "بَ + ا = بَا · read & speak",
            "بَ + ا = بَا · পড়ুন ও বলুন",
            "بَ + ا = بَا · پڑھیں اور بولیں",
            "بَ + ا = بَا · पढ़ें और बोलें",
            "بَ + ا = بَا · اقرأ وانطق",
            "بَ + ا = بَا · baca & ucapkan",
            "بَ + ا = بَا · oku ve söyle",
            "بَ + ا = بَا · lire et prononcer"
        ),
        "m7" to listOf("Arabic Words", "আরবি শব্দ", "عربی الفاظ", "अरबी शब्द", "الكلمات العربية", "Kosakata Arab", "Arapça Kelimeler", "Mots arabes"),
        "s7" to listOf("Break down, read, meaning, find in Quran", "ভাঙুন, পড়ুন, অর্থ, কুরআনে খুঁজুন", "توڑیں، پڑھیں، معنی، قرآن میں تلاش کریں", "तोड़ें, पढ़ें, अर्थ, क़ुरआन में खोजें", "التحليل والقراءة والمعنى والبحث في القرآن", "Uraikan, baca, makna, temukan di Al-Qur'an", "Parçala, oku, anlamı, Kur'an'da bul", "Décomposer, lire, sens, trouver dans le Coran"),
        "m8" to listOf("Makhraj Academy", "মাখরাজ একাডেমি", "مخارج اکیڈمی", "मख़रज अकादमी", "أكاديمية المخارج", "Akademi Makhraj", "Mahreç Akademisi", "Académie du makhraj"),
        "s8" to listOf("Where every letter comes from", "প্রতিটি হরফ কোথা থেকে উচ্চারিত হয়", "ہر حرف کہاں سے ادا ہوتا ہے", "हर अक्षर कहाँ से निकलता है", "مخرج كل حرف", "Tempat keluarnya setiap huruf", "Her harfin çıktığı yer", "D'où sort chaque lettre"),
        "m9" to listOf("Tajweed Academy", "তাজবিদ একাডেমি", "تجوید اکیڈمی", "तजवीद अकादमी", "أكاديمية التجويد", "Akademi Tajwid", "Tecvid Akademisi", "Académie de tajwid"),
        "s9" to listOf("Noon sakinah, meem, madd, qalqalah …", "নূন সাকিনাহ, মীম, মাদ্দ, কলকলা …", "نون ساکن، میم، مد، قلقلہ …", "नून साकिना, मीम, मद, क़लक़ला …", "النون الساكنة والميم والمدّ والقلقلة …", "Nun sukun, mim, mad, qalqalah …", "Sakin nun, mim, med, kalkale …", "Noun sakina, mim, madd, qalqala …"),
        "m10" to listOf("Quran Reading Lab", "কুরআন পড়ার ল্যাব", "قرآن ریڈنگ لیب", "क़ुरआन रीडिंग लैब", "مختبر تلاوة القرآن", "Lab Membaca Al-Qur'an", "Kur'an Okuma Laboratuvarı", "Labo de lecture du Coran"),
        "s10" to listOf("Read ayahs aloud · instant feedback", "জোরে আয়াত পড়ুন · সাথে সাথে মতামত", "آیات بلند آواز میں پڑھیں · فوری رائے", "आयतें ज़ोर से पढ़ें · तुरंत प्रतिक्रिया", "اقرأ الآيات بصوتٍ عالٍ · ملاحظات فورية", "Baca ayat dengan lantang · umpan balik instan", "Ayetleri sesli oku · anında geri bildirim", "Lire les versets à voix haute · retour immédiat"),
    )
}
