package com.solnerix.app.i18n

import android.content.Context
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

// ML Kit on-device translation of the app's bundled English catalogue.
// A per-language model (about MODEL_BYTES) is downloaded once; after that
// translation runs offline.
object OnDeviceTranslation {

    const val MODEL_BYTES = 30_000_000L
    private val TERMS = listOf(
        "Assalamu Alaikum","Wa Alaikum Assalam","Alhamdulillah","SubhanAllah","MashaAllah","InshaAllah","Insha'Allah","Bismillah","Allahu Akbar",
        "SolneRix","Deen Arena","Deen AI","Qur'an","Quran","Hadith","Sunnah",
        "Salah","Dhikr","Tasbih","Iman","Jumu'ah","Wudu","Qibla","Adhan","Iqamah","Umrah","Hajj","Zakat","Sadaqah","Ramadan","Eid","Fajr","Dhuhr","Asr","Maghrib","Isha","Tahajjud","Surah","Ayah","Juz","Tajweed","Duas","Dua",
    )
    // Target languages written in Latin script; for these every term in
    // TERMS is protected from translation.
    private val LATIN_SCRIPT = setOf("af","sq","az","bs","ca","cs","cy","da","de","eo","es","et","eu","fi","fr","ga","gl","hr","ht","hu","id","is","it","lt","lv","ms","mt","nl","no","pl","pt","ro","sk","sl","sv","sw","tl","tr","vi","uz","so","ha","yo","zu","xh","ig","jv","su","tk")

    private val PLACEHOLDER = Regex("""\{\d+\}""")
    // Placeholders and protected terms are replaced by opaque ⟦n⟧ tokens
    // before translation and swapped back in afterwards.
    private val TOKEN = Regex("""⟦\s*(\d+)\s*⟧""")
    /**
     * Matches date and time patterns made only of format letters and punctuation, such as
     * "dd/MM/yyyy".
     */
    private val TECHNICAL = Regex("""^[dMyEHhmsaZzkLGQ:,./\-\s'’()]+$""")

    @Volatile
    private var source: Source? = null

    // Loads and caches the English catalogue from assets; null if it can't be read.
    fun source(ctx: Context): Source? {
        source?.let { return it }
        return try {
            val json = ctx.assets.open("i18n/catalog.json").bufferedReader().use { it.readText() }
            val obj = JSONObject(json)
            val arr = obj.getJSONArray("strings")
            Source(
                version = obj.optString("version"),
                strings = (0 until arr.length()).map { arr.getString(it) },
            ).also { source = it }
        } catch (t: Throwable) {
            // Failures aren't cached, so the next call tries again.
            null
        }
    }

    // Does ML Kit have a translation model for this BCP-47 language tag?
    // "en" itself is excluded, as the catalogue is already English.
    fun supports(code: String): Boolean {
        if (code == "en") return false
        return try { TranslateLanguage.fromLanguageTag(code) != null } catch (t: Throwable) { false }
    }

    // Translates the whole catalogue for one language, reusing the entries
    // already in [have] and reporting progress as strings finish.
    suspend fun translate(
        ctx: Context,
        code: String,
        have: Map<String, String>,
        onModel: suspend () -> Unit,
        onProgress: suspend (done: Int, total: Int) -> Unit,
    ): Map<String, String> {
        val src = source(ctx) ?: error("The app's texts are missing")
        val mlLang = TranslateLanguage.fromLanguageTag(code) ?: error("Not available on this phone")

        val client = Translation.getClient(
            TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.ENGLISH)
                .setTargetLanguage(mlLang)
                .build()
        )
        try {
            onModel()
            // Default DownloadConditions: no Wi-Fi requirement.
            client.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()

            // Already-translated strings are skipped; if nothing remains, progress reports 0 of 0
            // and have is returned unchanged.
            val todo = src.strings.filter { it !in have && worthTranslating(it) }
            val out = HashMap(have)
            val done = AtomicInteger(0)
            // At most four strings are translated at once.
            val gate = Semaphore(4)
            val protect = code in LATIN_SCRIPT
            onProgress(0, todo.size)
            coroutineScope {
                todo.map { s ->
                    async {
                        gate.withPermit {
                            val (masked, slots) = protect(s, protect)
                            // A failed call only skips this string; it still counts toward
                            // progress.
                            val got = try { client.translate(masked).await() } catch (t: Throwable) { null }
                            val clean = got?.let { restore(it, slots) }
                            // out is a plain HashMap written from concurrent coroutines, so every
                            // write holds its lock.
                            if (clean != null && good(s, clean)) synchronized(out) { out[s] = clean }
                            val n = done.incrementAndGet()
                            // Progress is reported every 40 strings and once at the end.
                            if (n % 40 == 0 || n == todo.size) onProgress(n, todo.size)
                        }
                    }
                }.awaitAll()
            }
            return out
        } finally {
            // A failure while closing is ignored so it can't replace the result or the original
            // exception.
            runCatching { client.close() }
        }
    }

    // Skips strings without letters, date/time patterns and URLs.
    private fun worthTranslating(s: String): Boolean =
        s.any { it.isLetter() } && !TECHNICAL.matches(s) && !s.contains("://")

    internal fun protect(text: String, terms: Boolean): Pair<String, Map<Int, String>> {
        val slots = HashMap<Int, String>()
        // A placeholder such as "{3}" becomes "⟦3⟧" and slot 3 keeps "{3}", so restore can put
        // back the exact original text.
        var out = PLACEHOLDER.replace(text) { m ->
            val k = m.value.trim('{', '}').toInt(); slots[k] = m.value; "⟦$k⟧"
        }
        // With [terms] every known term is tokenized; otherwise only the
        // "Deen…" names, and only when the text mentions "SolneRix".
        // A term's token is its index in TERMS plus 90.
        if (terms || out.contains("SolneRix")) TERMS.forEachIndexed { i, t ->
            if ((terms || t.startsWith("Deen")) && out.contains(t)) {
                // Tokens start at 90 so they don't share numbers with placeholders {0} to {89};
                // "SolneRix" is index 9 and becomes ⟦99⟧. Terms are replaced in list order, so
                // "Duas" must stay before "Dua", or "Duas" would become the "Dua" token plus "s".
                val k = i + 90; slots[k] = t; out = out.replace(t, "⟦$k⟧")
            }
        }
        return out to slots
    }

    // Puts the protected values back; null if any token went missing.
    internal fun restore(text: String, slots: Map<Int, String>): String? {
        val missing = slots.keys.toHashSet()
        val clean = TOKEN.replace(text) { m ->
            val k = m.groupValues[1].toInt(); missing.remove(k)
            // An unknown token is left as it is, and good() then rejects the text because it still
            // contains "⟦".
            slots[k] ?: m.value
        }
        // A token repeated by the translator is accepted; a dropped one discards the whole
        // translation.
        return if (missing.isNotEmpty()) null else clean.trim()
    }

    // Rejects empty, oversized or token-damaged output and output whose
    // placeholders differ from the source's.
    internal fun good(src: String, dst: String): Boolean {
        // Caps growth at four times plus 40: a 10-character source allows at most 80 characters.
        if (dst.isBlank() || dst.length > src.length * 4 + 40) return false
        if (dst.contains('⟦')) return false
        // Sorting lets the translation reorder placeholders, but each one must appear the same
        // number of times.
        val sp = PLACEHOLDER.findAll(src).map { it.value }.sorted().toList()
        val dp = PLACEHOLDER.findAll(dst).map { it.value }.sorted().toList()
        return sp == dp
    }

    // The English catalogue: its version and every string in it.
    class Source(val version: String, val strings: List<String>)
}
