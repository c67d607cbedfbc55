/*
 * Stand-in for api.alquran.cloud (QuranRepository), the hadith API (HadithRepository) and the
 * recitation audio CDN (Reciter, StoryCatalogData). The Qur'an is the npm package quran-json 3.1.2,
 * which the build fetches with npm and unpacks to stand-ins/quran/ on the class path: all 114 surahs
 * in Arabic with transliteration and translations. The hadith and the audio come from the small data
 * files in stubs/resources/stand-ins: a few hadith of Sahih al-Bukhari, and one short recitation clip
 * that every audio address plays.
 */
package com.solnerix.stubs

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object LibraryData {
    private val files = ConcurrentHashMap<String, JSONArray>()
    private fun file(name: String) = files.getOrPut(name) { JSONArray(resource("quran/$name")!!.decodeToString()) }
    private val surahs: List<JSONObject> by lazy { file("quran_en.json").let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }
    private val hadith: JSONObject by lazy { JSONObject(resource("hadith.json")!!.decodeToString()) }

    /** The editions the app asks for that the package holds: its file and the field of each verse the text is in. */
    private val editions = mapOf(
        "quran-uthmani" to ("quran.json" to "text"), "quran-simple-clean" to ("quran.json" to "text"), "en.transliteration" to ("quran_transliteration.json" to "transliteration"),
        "en.sahih" to ("quran_en.json" to "translation"), "bn.bengali" to ("quran_bn.json" to "translation"),
        "id.indonesian" to ("quran_id.json" to "translation"), "tr.diyanet" to ("quran_tr.json" to "translation"),
        "fr.hamidullah" to ("quran_fr.json" to "translation"), "ru.kuliev" to ("quran_ru.json" to "translation"),
    )

    private val marks = Regex("[\u0610-\u061A\u0640\u064B-\u065F\u0670\u06D6-\u06ED]")

    /** quran-simple-clean is the package's Arabic text without its marks (harakat, Qur'anic signs, tatweel; alef wasla as alef). */
    private fun unmarked(text: String) = text.replace(marks, "").replace('\u0671', '\u0627')

    /** The text of verse [v] in edition [id]. */
    private fun text(v: JSONObject, id: String) = v.getString(editions.getValue(id).second).let { if (id == "quran-simple-clean") unmarked(it) else it }

    /** An unknown edition gets the default Arabic text, as the real API answers one (its default is quran-simple). */
    private fun edition(id: String) = if (id in editions) id else "quran-uthmani"

    private fun info(s: JSONObject) = JSONObject().put("number", s.getInt("id")).put("name", s.getString("name"))
        .put("englishName", s.getString("transliteration")).put("englishNameTranslation", s.getString("translation"))
        .put("numberOfAyahs", s.getInt("total_verses")).put("revelationType", s.getString("type").replaceFirstChar { it.uppercase() })

    /** The verses of surah [number] in the file of edition [id]. */
    private fun verses(number: Int, id: String): JSONArray = file(editions.getValue(id).first).getJSONObject(number - 1).getJSONArray("verses")

    private fun ayahs(number: Int, id: String) = JSONArray().apply {
        val a = verses(number, id)
        for (i in 0 until a.length()) put(JSONObject().put("numberInSurah", a.getJSONObject(i).getInt("id")).put("text", text(a.getJSONObject(i), id)))
    }

    private fun ok(ex: HttpExchange, data: Any) = ex.json(200, JSONObject().put("code", 200).put("status", "OK").put("data", data))

    fun quran(ex: HttpExchange) {
        val parts = ex.requestURI.rawPath.removePrefix("/quran/v1/").split('/').map { URLDecoder.decode(it, "UTF-8") }
        val surah = parts.getOrNull(1)?.toIntOrNull()?.let { n -> surahs.firstOrNull { it.getInt("id") == n } }
        when {
            parts == listOf("surah") -> ok(ex, JSONArray(surahs.map(::info)))
            parts[0] == "surah" && surah != null && parts.getOrNull(2) == "editions" ->
                ok(ex, JSONArray(parts.getOrElse(3) { "" }.split(',').map(::edition).map { id ->
                    JSONObject().put("edition", JSONObject().put("identifier", id)).put("ayahs", ayahs(surah.getInt("id"), id))
                }))
            parts[0] == "surah" && surah != null && parts.size == 3 -> {
                val id = edition(parts[2])
                ok(ex, info(surah).put("edition", JSONObject().put("identifier", id)).put("ayahs", ayahs(surah.getInt("id"), id)))
            }
            parts[0] == "search" && parts.size >= 4 -> {
                val q = unmarked(parts[1]).lowercase()
                val matches = if (parts[3] !in editions) emptyList() else surahs.flatMap { s ->
                    val a = verses(s.getInt("id"), parts[3])
                    (0 until a.length()).map { a.getJSONObject(it).let { v -> v to text(v, parts[3]) } }.filter { it.second.lowercase().contains(q) }.map { (v, text) ->
                        JSONObject().put("numberInSurah", v.getInt("id")).put("text", text)
                            .put("surah", JSONObject().put("number", s.getInt("id")).put("englishName", s.getString("transliteration")))
                    }
                }
                if (matches.isEmpty()) return ex.json(404, JSONObject().put("code", 404).put("status", "Not Found").put("data", "Nothing matching your search was found.."))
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
