package com.solnerix.app.data.library

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class HadithRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val dir = File(context.filesDir, "hadith")
    private val prefs: SharedPreferences =
        context.getSharedPreferences("solnerix_hadith", Context.MODE_PRIVATE)
    private val base = "https://cdn.jsdelivr.net/gh/fawazahmed0/hadith-api@1/editions"

    /** Fetch one hadith edition JSON (cached). Null on failure. */
    private fun fetch(edition: String, number: Int): JSONObject? {
        val f = File(dir, "$edition/$number.json")
        val json = cachedGet(f, "$base/$edition/$number.json") ?: return null
        return runCatching { JSONObject(json) }.getOrNull()
    }

    suspend fun hadith(book: HadithBook, number: Int): HadithText? = withContext(Dispatchers.IO) {
        coroutineScope {
            // The three editions download in parallel, and the scope waits for all of them even
            // when it returns null early.
            val engD = async { fetch("eng-${book.id}", number) }
            val araD = async { fetch("ara-${book.id}", number) }
            val benD = async { fetch("ben-${book.id}", number) }
            // Falls back to the Arabic edition for metadata when English is missing.
            val eng = engD.await() ?: araD.await() ?: return@coroutineScope null

            // h comes from whichever edition filled eng, so without English the english field
            // holds the Arabic edition's text.
            val h = firstHadith(eng)
            val grades = h?.optJSONArray("grades")?.let { arr ->
                (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { "${it.optString("grade")} (${it.optString("name")})" }
                }
            } ?: emptyList()
            // Takes the value under the first key of "section", or "" when none exists.
            val section = eng.optJSONObject("metadata")
                ?.optJSONObject("section")?.let { sec ->
                    sec.keys().asSequence().firstOrNull()?.let { sec.optString(it) }
                } ?: ""
            // For example "Book 2, Hadith 7"; a missing field reads as 0.
            val ref = h?.optJSONObject("reference")
                ?.let { "Book ${it.optInt("book")}, Hadith ${it.optInt("hadith")}" } ?: ""

            HadithText(
                book = book, number = number,
                arabic = firstHadith(araD.await())?.optString("text") ?: "",
                english = h?.optString("text") ?: "",
                bengali = firstHadith(benD.await())?.optString("text") ?: "",
                section = section, grades = grades, reference = ref,
            )
        }
    }

    /**
     * Only the first entry counts; a missing or empty "hadiths" array gives null.
     */
    private fun firstHadith(json: JSONObject?): JSONObject? =
        json?.optJSONArray("hadiths")?.optJSONObject(0)

    // ── Bookmarks & last reading ─────────────────────────────────────────

    fun bookmarks(): Set<String> = prefs.getStringSet("bookmarks", emptySet())!!.toSet()
    fun toggleBookmark(key: String): Boolean {
        // Edits a new copy, because the set SharedPreferences returns must not be modified in
        // place.
        val set = bookmarks().toMutableSet()
        val added = if (set.remove(key)) false else { set.add(key); true }
        prefs.edit().putStringSet("bookmarks", set).apply()
        return added
    }

    fun getLast(): String? = prefs.getString("last", null)
    /**
     * A null value removes the key.
     */
    fun setLast(v: String?) = prefs.edit().putString("last", v).apply()
}
