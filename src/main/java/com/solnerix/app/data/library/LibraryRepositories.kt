/*
 * Wraps plain HTTP GET requests in a disk cache using one shared OkHttp client, and holds fixed
 * lists of Quran translation editions and hadith collections. cachedGet reads the cache file first
 * when allowed. Otherwise it fetches the URL, writes the body to the file and returns it. If the
 * call throws, it falls back to whatever file exists. quranLanguage finds an edition in
 * QuranLanguages by its id.
 */
package com.solnerix.app.data.library

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

// region fetching + caching

private val http = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .build()

/**
 * GET [url], cached at [cacheFile].
 * While [preferCache] is true and the file is non-empty the network is skipped.
 * When the request throws, the last cached copy is served if one exists.
 */
fun cachedGet(cacheFile: File, url: String, preferCache: Boolean = true): String? {
    // A cache hit needs a non-empty file, so an empty file counts as a miss and leads to a fetch.
    // With preferCache false, the file is skipped here and only used as a fallback.
    if (preferCache && cacheFile.exists() && cacheFile.length() > 0) return cacheFile.readText()
    // Any exception inside this block goes to the fallback, including a failed writeText after a
    // good response.
    return try {
        // use closes the response on every path, including the early null returns.
        http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return@use null
            // A missing body returns null and leaves the existing cache untouched.
            val text = response.body?.string() ?: return@use null
            // Creates parent folders so the first write into a new cache directory does not fail.
            cacheFile.parentFile?.mkdirs()
            // Overwrites the previous copy; only a successful response with a body reaches this
            // point.
            cacheFile.writeText(text)
            text
        }
    } catch (e: Exception) {
        // Unlike the cache-first check, this fallback serves the file even when it is empty. An
        // unsuccessful status never reaches here, because it returns null without throwing.
        cacheFile.takeIf { it.exists() }?.readText()
    }
}
// endregion

// region Quran editions

val QuranLanguages: List<QuranLanguage> = listOf(
    QuranLanguage("bn.bengali",     "বাংলা",          "Bengali",           "Muhiuddin Khan"),
    QuranLanguage("en.sahih",       "English",        "English",           "Sahih International"),
    QuranLanguage("ur.jalandhry",   "اردو",            "Urdu",              "Fateh Muhammad Jalandhry", rtl = true),
    QuranLanguage("hi.hindi",       "हिन्दी",          "Hindi",             "Suhel Farooq Khan"),
    QuranLanguage("ar.muyassar",    "العربية · تفسير", "Arabic tafsir",     "Tafsir al-Muyassar", rtl = true),
    QuranLanguage("id.indonesian",  "Bahasa Indonesia","Indonesian",        "Kementerian Agama"),
    QuranLanguage("ms.basmeih",     "Bahasa Melayu",   "Malay",             "Abdullah Basmeih"),
    QuranLanguage("tr.diyanet",     "Türkçe",          "Turkish",           "Diyanet İşleri"),
    QuranLanguage("fr.hamidullah",  "Français",        "French",            "Muhammad Hamidullah"),
    QuranLanguage("es.cortes",      "Español",         "Spanish",           "Julio Cortes"),
    QuranLanguage("de.aburida",     "Deutsch",         "German",            "Abu Rida"),
    QuranLanguage("ru.kuliev",      "Русский",         "Russian",           "Elmir Kuliev"),
    QuranLanguage("ta.tamil",       "தமிழ்",           "Tamil",             "Jan Turst Foundation"),
    QuranLanguage("ml.abdulhameed", "മലയാളം",         "Malayalam",         "Abdul Hameed & Kunhi Mohammed"),
    QuranLanguage("zh.jian",        "中文",             "Chinese",           "Ma Jian"),
)

/**
 * Linear scan that returns null for an unknown id, and the first match if ids repeat.
 */
fun quranLanguage(id: String): QuranLanguage? = QuranLanguages.firstOrNull { it.id == id }
// endregion

// region hadith collections

/** The six canonical hadith collections with their hadith counts. */
val hadithBooks: List<HadithBook> = listOf(
    HadithBook("bukhari",      "Sahih al-Bukhari",    "সহিহ বুখারি",        7563),
    HadithBook("muslim",       "Sahih Muslim",        "সহিহ মুসলিম",        7563),
    HadithBook("abudawud",     "Sunan Abu Dawud",     "সুনানে আবু দাউদ",     5274),
    HadithBook("tirmidhi",     "Jami' at-Tirmidhi",   "জামে তিরমিজি",       3956),
    HadithBook("nasai",        "Sunan an-Nasa'i",     "\u09b8\u09c1\u09a8\u09be\u09a8\u09c7 \u09a8\u09be\u09b8\u09be\u09af\u09bc\u09bf", 5758),
    HadithBook("ibnmajah",     "Sunan Ibn Majah",     "সুনানে ইবনে মাজাহ",   4341),
)
// endregion
