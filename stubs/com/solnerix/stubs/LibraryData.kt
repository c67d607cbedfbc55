/*
 * Stand-in for api.alquran.cloud (QuranRepository), the hadith API (HadithRepository) and the
 * recitation audio CDN (Reciter, StoryCatalogData), served from the small data files in
 * stubs/resources/stand-ins: four surahs with transliteration and an English translation, a few
 * hadith of Sahih al-Bukhari, and one short recitation clip that every audio address plays.
 */
package com.solnerix.stubs

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

object LibraryData {
    private val surahs: List<JSONObject> by lazy {
        val arr = JSONObject(resource("quran.json")!!.decodeToString()).getJSONArray("surahs")
        (0 until arr.length()).map { arr.getJSONObject(it) }
    }
    private val hadith: JSONObject by lazy { JSONObject(resource("hadith.json")!!.decodeToString()) }

    /** The text column each edition of the data file holds. */
    private val editions = mapOf("quran-uthmani" to 0, "en.transliteration" to 1, "en.sahih" to 2)

    private fun info(s: JSONObject) = JSONObject().put("number", s.getInt("number")).put("name", s.getString("name"))
        .put("englishName", s.getString("englishName")).put("englishNameTranslation", s.getString("englishNameTranslation"))
        .put("numberOfAyahs", s.getJSONArray("ayahs").length()).put("revelationType", s.getString("revelationType"))

    private fun ayahs(s: JSONObject, column: Int) = JSONArray().apply {
        val a = s.getJSONArray("ayahs")
        for (i in 0 until a.length()) put(JSONObject().put("numberInSurah", i + 1).put("juz", s.getInt("juz")).put("text", a.getJSONArray(i).getString(column)))
    }

    private fun ok(ex: HttpExchange, data: Any) = ex.json(200, JSONObject().put("code", 200).put("status", "OK").put("data", data))

    fun quran(ex: HttpExchange) {
        val parts = ex.requestURI.rawPath.removePrefix("/quran/v1/").split('/').map { URLDecoder.decode(it, "UTF-8") }
        val surah = parts.getOrNull(1)?.toIntOrNull()?.let { n -> surahs.firstOrNull { it.getInt("number") == n } }
        when {
            parts == listOf("surah") -> ok(ex, JSONArray(surahs.map(::info)))
            parts[0] == "surah" && surah != null && parts.getOrNull(2) == "editions" ->
                ok(ex, JSONArray(parts.getOrElse(3) { "" }.split(',').mapNotNull { id ->
                    editions[id]?.let { JSONObject().put("edition", JSONObject().put("identifier", id)).put("ayahs", ayahs(surah, it)) }
                }))
            parts[0] == "surah" && surah != null && parts.size == 3 -> {
                val column = editions[parts[2]] ?: return ex.error(404, "Unknown edition")
                ok(ex, info(surah).put("ayahs", ayahs(surah, column)))
            }
            parts[0] == "search" && parts.size >= 4 -> {
                val column = editions[parts[3]] ?: return ok(ex, JSONObject().put("count", 0).put("matches", JSONArray()))
                val q = parts[1].lowercase()
                val matches = surahs.flatMap { s ->
                    val a = s.getJSONArray("ayahs")
                    (0 until a.length()).filter { a.getJSONArray(it).getString(column).lowercase().contains(q) }.map { i ->
                        JSONObject().put("numberInSurah", i + 1).put("text", a.getJSONArray(i).getString(column))
                            .put("surah", JSONObject().put("number", s.getInt("number")).put("englishName", s.getString("englishName")))
                    }
                }
                ok(ex, JSONObject().put("count", matches.size).put("matches", JSONArray(matches)))
            }
            else -> ex.json(404, JSONObject().put("code", 404).put("status", "Not found").put("data", "Not found"))
        }
    }

    /** `/hadith/editions/{lang}-{book}/{number}.json` */
    fun hadith(ex: HttpExchange) {
        val parts = ex.requestURI.path.removePrefix("/hadith/editions/").split('/')
        val (lang, book) = parts[0].split('-', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val number = parts.getOrNull(1)?.removeSuffix(".json")
        val h = number?.let { hadith.optJSONObject(book)?.optJSONObject(it) }
        val text = h?.optString(lang)?.takeIf { it.isNotBlank() } ?: return ex.error(404, "Not found")
        ex.json(200, JSONObject().put("metadata", JSONObject().put("name", book).put("section", h.getJSONObject("section")))
            .put("hadiths", JSONArray().put(JSONObject().put("hadithnumber", number.toInt()).put("text", text).put("grades", JSONArray())
                .put("reference", JSONObject().put("book", h.getInt("book")).put("hadith", h.getInt("hadith"))))))
    }

    fun audio(ex: HttpExchange) = ex.send(200, resource("recitation.wav")!!, "audio/wav")
}
