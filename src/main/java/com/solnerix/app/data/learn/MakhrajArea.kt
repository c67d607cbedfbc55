package com.solnerix.app.data.learn

/**
 * The makhraj (articulation origin) areas of Arabic letters: Al-Jawf (the mouth/throat
 * cavity), Al-Halq (the throat), Al-Lisan (the tongue), Ash-Shafatayn (the two lips)
 * and Al-Khayshum (the nasal passage), each with a Bengali and an English description.
 */
enum class MakhrajArea(val title: String, val arabic: String, val bn: String, val en: String) {
    /**
     * Arguments run title, Arabic name, Bengali then English description; a new area must keep
     * that order, since all four are plain strings and a swap still compiles.
     */
    JAWF("Al-Jawf", "الجوف",
        "মুখ ও গলার ফাঁকা জায়গা — মদ্দের হরফ এখান থেকে আসে।",
        "The empty space of the mouth and throat — the long (madd) vowels."),
    HALQ("Al-Halq", "الحلق",
        "গলা — গলার গভীর, মাঝখান ও উপরের অংশ থেকে ৬টি হরফ।",
        "The throat — deepest, middle and top part: six letters."),
    LISAN("Al-Lisan", "اللسان",
        "জিহ্বা — সবচেয়ে বেশি হরফ জিহ্বার বিভিন্ন অংশ থেকে আসে।",
        "The tongue — most letters come from different parts of it."),
    /**
     * Both descriptions list the same four lip letters, so an edit to one should be mirrored in
     * the other.
     */
    SHAFATAYN("Ash-Shafatayn", "الشفتان",
        "দুই ঠোঁট — ب م و ف।", "The two lips — ب م و ف."),
    KHAYSHUM("Al-Khayshum", "الخيشوم",
        "নাকের বাঁশি — গুন্নাহ (নাকের সুর) এখান থেকে আসে।",
        "The nasal passage — where ghunnah (nasal sound) comes from.");
}
