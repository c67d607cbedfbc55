/*
 * Keeps a fixed, read-only list of 30 surah facts, ordered by ascending surah number.
 */
package com.solnerix.app.presentation.games.quranquest.battle

object SurahFacts {
    /**
     * The list holds a selection rather than every surah: 1–4, 12, 18, 19, 36, 55, 67 and 93–114
     * without 98 and 104. A list index is therefore not a surah number; for example, all[4].number
     * is 12. The ayat counts repeat: 8 appears for Ash-Sharh, At-Tin, Az-Zalzalah and At-Takathur,
     * and 5 for Al-Qadr, Al-Fil, Al-Masad and Al-Falaq. Any question keyed on an ayat count can
     * have more than one matching surah.
     */
    val all = listOf(
        SurahFact("Al-Fatiha", 1, 7, "The Opening"),
        SurahFact("Al-Baqarah", 2, 286, "The Cow"),
        SurahFact("Al-Imran", 3, 200, "The Family of Imran"),
        SurahFact("An-Nisa", 4, 176, "The Women"),
        SurahFact("Yusuf", 12, 111, "Yusuf (Joseph)"),
        SurahFact("Al-Kahf", 18, 110, "The Cave"),
        SurahFact("Maryam", 19, 98, "Maryam (Mary)"),
        SurahFact("Ya-Sin", 36, 83, "Ya-Sin"),
        SurahFact("Ar-Rahman", 55, 78, "The Most Merciful"),
        SurahFact("Al-Mulk", 67, 30, "The Dominion"),
        SurahFact("Ad-Duha", 93, 11, "The Morning Brightness"),
        SurahFact("Ash-Sharh", 94, 8, "The Relief"),
        SurahFact("At-Tin", 95, 8, "The Fig"),
        SurahFact("Al-Alaq", 96, 19, "The Clinging Clot"),
        SurahFact("Al-Qadr", 97, 5, "The Night of Decree"),
        SurahFact("Az-Zalzalah", 99, 8, "The Earthquake"),
        SurahFact("Al-Adiyat", 100, 11, "The Chargers"),
        SurahFact("Al-Qari'ah", 101, 11, "The Striking Calamity"),
        SurahFact("At-Takathur", 102, 8, "The Rivalry in Increase"),
        SurahFact("Al-Asr", 103, 3, "The Time"),
        SurahFact("Al-Fil", 105, 5, "The Elephant"),
        SurahFact("Quraysh", 106, 4, "Quraysh"),
        SurahFact("Al-Ma'un", 107, 7, "Small Kindnesses"),
        SurahFact("Al-Kawthar", 108, 3, "Abundance"),
        SurahFact("Al-Kafirun", 109, 6, "The Disbelievers"),
        SurahFact("An-Nasr", 110, 3, "The Help"),
        SurahFact("Al-Masad", 111, 5, "The Palm Fibre"),
        SurahFact("Al-Ikhlas", 112, 4, "Sincerity"),
        SurahFact("Al-Falaq", 113, 5, "The Daybreak"),
        SurahFact("An-Nas", 114, 6, "Mankind")
    )
}
