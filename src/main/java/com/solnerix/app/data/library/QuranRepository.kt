/*
 * Fetches Quran data over HTTP through cachedGet, keeps responses as JSON files in a private
 * "quran" directory, and parses them with org.json into surahs, ayahs, search hits and per-ayah
 * translation maps. Each fetch runs on the IO dispatcher and returns null when cachedGet yields
 * nothing. A parse failure also gives null, except in search, which turns it into an empty list.
 * Reader settings, last-read position, bookmarks, favorites and notes share one SharedPreferences
 * file, and the bookmark and favorite toggles share one copy-then-write helper.
 */
package com.solnerix.app.data.library

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * As an application-wide singleton, every caller shares one cache directory and one preferences
 * object.
 */
@Singleton
class QuranRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dir = File(context.filesDir, "quran")
    private val prefs = context.getSharedPreferences("solnerix_quran", Context.MODE_PRIVATE)
    /**
     * A JVM system property can replace the API root; without one, the public alquran.cloud
     * endpoint is used.
     */
    private val base = System.getProperty("solnerix.quran.url") ?: "https://api.alquran.cloud/v1"

    suspend fun surahs(): List<Surah>? = withContext(Dispatchers.IO) {
        val raw = cachedGet(File(dir, "surahs.json"), "$base/surah") ?: return@withContext null
        runCatching {
            // "number" is read with getInt, so one surah without it throws, and runCatching then
            // turns the whole list into null rather than a partial list.
            val data = JSONObject(raw).getJSONArray("data")
            (0 until data.length()).map {
                val s = data.getJSONObject(it)
                Surah(
                    s.getInt("number"),
                    s.optString("name"),
                    s.optString("englishName"),
                    s.optString("englishNameTranslation"),
                    s.optInt("numberOfAyahs"),
                    s.optString("revelationType"),
                )
            }
        }.getOrNull()
    }

    /** Returns ayahs with Arabic, transliteration, Bengali and English translation in one cached call. */
    suspend fun surah(number: Int): List<Ayah>? = withContext(Dispatchers.IO) {
        // One request asks for four editions, so the response "data" array holds one entry per
        // edition, each with its own "ayahs" array.
        val url = "$base/surah/$number/editions/quran-uthmani," +
            "en.transliteration,bn.bengali,en.sahih"
        val raw = cachedGet(File(dir, "s$number.json"), url) ?: return@withContext null
        runCatching {
            val data = JSONObject(raw).getJSONArray("data")
            // select each edition by its identifier
            fun editionAyahs(identifierLike: String): JSONArray? {
                // Scans the editions in order for an exact identifier match; the first match wins,
                // and an absent edition yields null.
                for (i in 0 until data.length()) {
                    val ed = data.getJSONObject(i)
                    val ident = ed.getJSONObject("edition").optString("identifier")
                    if (ident == identifierLike) return ed.getJSONArray("ayahs")
                }
                return null
            }
            // The Arabic edition drives the result: without it the whole call returns null, while
            // any other missing edition only leaves its field empty.
            val arabic = editionAyahs("quran-uthmani") ?: return@runCatching null
            val translit = editionAyahs("en.transliteration")
            val bengali = editionAyahs("bn.bengali")
            val english = editionAyahs("en.sahih")
            (0 until arabic.length()).map { j ->
                val a = arabic.getJSONObject(j)
                // The other editions are matched to the Arabic by array index j, not by ayah
                // number, so they assume the same ordering; an index past their end gives "".
                Ayah(
                    surah = number,
                    number = a.getInt("numberInSurah"),
                    arabic = a.optString("text"),
                    transliteration = translit?.optJSONObject(j)?.optString("text") ?: "",
                    bengali = bengali?.optJSONObject(j)?.optString("text") ?: "",
                    english = english?.optJSONObject(j)?.optString("text") ?: "",
                    juz = a.optInt("juz"),
                )
            }
        }.getOrNull()
    }

    /**
     * Only checks for the cache file that surah(number) writes, with no network call.
     */
    fun isDownloaded(number: Int): Boolean = File(dir, "s$number.json").exists()

    /** Extra translation edition keyed by ayah number. */
    suspend fun translation(number: Int, edition: String): Map<Int, String>? =
        withContext(Dispatchers.IO) {
            // Each surah and edition pair gets its own cache file; for example, surah 2 in
            // en.sahih uses "t2_en.sahih.json".
            val raw = cachedGet(
                File(dir, "t${number}_$edition.json"),
                "$base/surah/$number/$edition",
            ) ?: return@withContext null
            runCatching {
                val ayahs = JSONObject(raw).getJSONObject("data").getJSONArray("ayahs")
                (0 until ayahs.length()).associate {
                    val o = ayahs.getJSONObject(it)
                    // Keys are ayah numbers within the surah; if a number appears twice, the later
                    // text is kept.
                    o.getInt("numberInSurah") to o.optString("text")
                }
            }.getOrNull()
        }

    // --- reading preferences + extra translations ---------------------------
    var translations: List<String>
        get() = prefs.getString("translations", null)?.split(",")
            ?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: listOf("bn.bengali", "en.sahih")
        set(v) { prefs.edit().putString("translations", v.take(3).joinToString(",")).apply() }

    var showArabic: Boolean
        get() = prefs.getBoolean("show_arabic", true)
        set(v) { prefs.edit().putBoolean("show_arabic", v).apply() }
    var showTransliteration: Boolean
        get() = prefs.getBoolean("show_translit", true)
        set(v) { prefs.edit().putBoolean("show_translit", v).apply() }
    // text sizes
    var arabicSize: Float
        get() = prefs.getFloat("arabic_size", 26f)
        set(v) { prefs.edit().putFloat("arabic_size", v).apply() }
    var translationSize: Float
        get() = prefs.getFloat("translation_size", 15f)
        set(v) { prefs.edit().putFloat("translation_size", v).apply() }

    // --- full-text search ----------------------------------------------------
    /**
     * Full-text search via alquran.cloud in the given edition. Results are disk-cached per
     * (query, edition).
     */
    suspend fun search(query: String, edition: String): List<AyahSearchHit>? =
        withContext(Dispatchers.IO) {
            // URLEncoder turns spaces into "+", which is swapped for "%20" so the query fits a
            // path segment; for example, "mercy of" becomes "mercy%20of".
            val q = URLEncoder.encode(query.trim(), "UTF-8").replace("+", "%20")
            // The cache name uses the trimmed query's hash, so "  light " and "light" share one
            // file.
            val key = "search_${edition}_${query.trim().hashCode()}.json"
            val raw = cachedGet(File(dir, key), "$base/search/$q/all/$edition", false)
                ?: return@withContext null
            runCatching {
                // A response without "data" or "matches" counts as zero hits, not as a failure.
                val root = JSONObject(raw).optJSONObject("data") ?: return@runCatching emptyList()
                val matches = root.optJSONArray("matches") ?: return@runCatching emptyList()
                (0 until minOf(matches.length(), 100)).map {
                    // Only the first 100 matches become hits; any later matches are dropped.
                    val m = matches.getJSONObject(it)
                    val s = m.getJSONObject("surah")
                    AyahSearchHit(
                        s.getInt("number"),
                        s.optString("englishName"),
                        m.getInt("numberInSurah"),
                        m.optString("text"),
                    )
                }
            }.getOrDefault(emptyList())
        }

    // --- last-read + bookmarks ----------------------------------------------
    var lastRead: Pair<Int, Int>?
        get() = prefs.getString("last", null)?.split(":")?.takeIf { it.size == 2 }
            ?.let { it[0].toInt() to it[1].toInt() }
        set(v) = prefs.edit().putString("last", v?.let { "${it.first}:${it.second}" }).apply()

    /**
     * Returns a copy, so callers never hold the set instance that SharedPreferences hands out.
     */
    fun bookmarks(): Set<String> = prefs.getStringSet("bookmarks", emptySet())!!.toSet()

    fun toggleBookmark(key: String): Boolean = toggle("bookmarks", key)

    fun favorites(): Set<String> = prefs.getStringSet("favs", emptySet())!!.toSet()
    fun toggleFavorite(key: String): Boolean = toggle("favs", key)

    // --- personal notes on ayahs --------------------------------------------
    fun note(key: String): String = prefs.getString("note_$key", "") ?: ""
    /**
     * Text is stored trimmed, so clearing a note stores an empty string instead of removing the
     * key; notedKeys skips such blank entries.
     */
    fun setNote(key: String, text: String) {
        prefs.edit().putString("note_$key", text.trim()).apply()
    }
    /** Ayah keys that have notes. */
    fun notedKeys(): List<String> =
        prefs.all.keys.filter { it.startsWith("note_") && !prefs.getString(it, "").isNullOrBlank() }
            .map { it.removePrefix("note_") }

    /**
     * Adds the key if it is absent, removes it if present, and returns true only when it was
     * added; toggling the same key twice restores the set and returns true, then false.
     */
    private fun toggle(set: String, key: String): Boolean {
        // The stored set is copied before any change because the instance SharedPreferences
        // returns must not be modified, and writing back a fresh set makes the change persist.
        val cur = (prefs.getStringSet(set, emptySet()) ?: emptySet()).toMutableSet()
        val added = if (cur.contains(key)) { cur.remove(key); false } else { cur.add(key); true }
        prefs.edit().putStringSet(set, cur).apply()
        return added
    }
}
