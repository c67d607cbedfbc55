/*
 * Keeps the app's text in the language the user picked and manages the language packs that supply
 * it. init restores the saved pick from preferences and loads its words from a pack file on the
 * phone. tr then looks each English text up in that word map, falling back to numbered-hole
 * templates. refreshNow and watch read the catalog document in Firestore into packs and preparing.
 * download takes a pack from the assets, the on-device translator or Firestore parts, writes it to
 * a file and records it in an index, and its background work switches to Main before writing
 * Compose state. init must run first, since the file, preference and asset helpers need
 * appContext.
 */
package com.solnerix.app.i18n

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solnerix.app.domain.ranking.ViewerRegion
import com.solnerix.app.presentation.learn.LearnStrings
import com.solnerix.app.util.AccountScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Translation of the app's English text into the language the user chose.
 * Language packs come bundled in the app, are translated on the device, or are
 * downloaded from the catalog in Firestore and kept on the phone.
 */
object Lang {

    /**
     * Read through AccountScope and used only for the home country; the other two names are opened
     * as plain SharedPreferences files.
     */
    private const val ACCOUNT_PREFS = "solnerix_language_account"
    /**
     * Index of installed packs: one entry per code holding a JSON string of version, count, bytes
     * and time, written by writeIndex and read by readIndex.
     */
    private const val PACK_PREFS = "solnerix_language_packs"
    /**
     * Holds the chosen code under "code" and the pending requests as a JSON object under
     * "requests".
     */
    private const val PREFS = "solnerix_language"

    /**
     * A language offered in the list; apply copies rtl into the public rtl flag.
     */
    data class Language(val code: String, val name: String, val native: String, val rtl: Boolean)

    data class Country(val code: String, val name: String, val flag: String, val languages: List<String>)

    /** A downloadable language pack as the catalog describes it. */
    data class Pack(
        val code: String,
        val version: String,
        val parts: Int,
        val count: Int,
        val bytes: Long,
        val at: Long,
        /** Shipped inside the app's assets. */
        val bundled: Boolean = false,
        /** Translated on the device instead of downloaded. */
        val device: Boolean = false,
    )

    /** Server-side preparation progress of a language: [done] of [total]. */
    data class Prep(
        val done: Int,
        val total: Int,
        val queued: Boolean,
        val error: String,
        val at: Long,
    ) {
        /** 0..1. */
        val fraction: Float get() = if (total > 0) (done.toFloat() / total).coerceIn(0f, 1f) else 0f
    }

    /** A pack written to the phone. */
    data class Installed(val version: String, val count: Int, val bytes: Long, val at: Long)

    /**
     * Connecting until data arrives, Downloading while it does, Reconnecting between retries,
     * Model and Translating for on-device packs, Installing while the file is written.
     */
    enum class Phase { Connecting, Downloading, Reconnecting, Installing, Model, Translating }

    /** Progress of one download. */
    data class Download(val received: Long, val total: Long, val phase: Phase, val started: Long) {
        /**
         * Capped at 0.99 until Installing, so a bar never looks finished before the file is
         * written; 1000 of 1000 bytes while Downloading gives 0.99, and only Installing with
         * received at or past total gives 1.
         */
        val fraction: Float
            get() = when {
                phase == Phase.Installing && received >= total -> 1f
                total > 0L -> (received.toFloat() / total).coerceIn(0f, if (phase != Phase.Installing) 0.99f else 1f)
                else -> 0f
            }

        /** Milliseconds left, once there is enough progress to estimate it. */
        fun left(now: Long): Long? {
            val spent = now - started
            // Needs some bytes and at least 800 ms elapsed before the rate is used, and gives no
            // estimate while installing.
            if (received > 0L && spent >= 800L && phase != Phase.Installing) {
                // Scales the time spent by the bytes still missing: 250 of 1000 bytes after 2000
                // ms gives 750 * 2000 / 250 = 6000 ms left.
                return (total - received).coerceAtLeast(0L) * spent / received
            }
            return null
        }
    }

    /** Where a language stands, from the screen's side. */
    enum class State { BuiltIn, Downloaded, Downloading, Available, Preparing, Requested, NotReady }

    /** Whether the catalog has been read. */
    enum class Catalog { Loading, Ready, Offline }

    /**
     * SupervisorJob keeps one failed download or upload from cancelling the others launched here;
     * work runs on IO and switches to Main to write Compose state.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Every pack that can be installed, keyed by code: device and bundled packs first, then
     * catalog entries added by readManifest.
     */
    var packs: Map<String, Pack> by mutableStateOf(emptyMap())
        private set

    /**
     * Server jobs still preparing a language, from the catalog's "preparing" map; entries marked
     * ready are left out.
     */
    var preparing: Map<String, Prep> by mutableStateOf(emptyMap())
        private set

    /** Time of the service's latest report. */
    var serviceAt: Long by mutableStateOf(0L)
        private set

    /** Estimated milliseconds until a preparing language is ready, from the progress seen so far. */
    fun prepLeft(code: String): Long? {
        // Needs both a current reading and the first reading kept in prepFirst; without progress
        // since that first reading there is no rate.
        val at = preparing[code] ?: return null
        val first = prepFirst[code] ?: return null
        val (firstAt, firstDone) = first
        val done = at.done - firstDone
        val secs = at.at - firstAt
        if (at.done <= firstDone || secs <= 0) return null
        // Remaining steps times elapsed time per step done, in the units of the at values: first
        // (1000, 10) and now at 61000 with 40 of 100 done gives 60 * 60000 / 30 = 120000.
        return maxOf(at.total - at.done, 0) * secs / done
    }

    /** The first progress reading (time, done) seen per code. */
    private val prepFirst = HashMap<String, Pair<Long, Int>>()

    /**
     * Loading until the first catalog read, Ready after any successful read, Offline only when a
     * read fails before one has succeeded.
     */
    var catalog: Catalog by mutableStateOf(Catalog.Loading)

    /**
     * Loaded from the index at init and changed by a finished download or by delete.
     */
    var installed: Map<String, Installed> by mutableStateOf(emptyMap())

    /** A language shows as requested (or preparing) for this long. */
    private val REQUEST_MS = 6 * 60 * 60 * 1000L

    /** The code the app is showing. */
    var code: String by mutableStateOf("en")
        private set
    var rtl: Boolean by mutableStateOf(false)
        private set

    /** The words for the current language, English -> chosen language. */
    private var dict: Map<String, String> by mutableStateOf(emptyMap())

    /** In-flight downloads, with progress, keyed by code. */
    var downloads: Map<String, Download> by mutableStateOf(emptyMap())

    /** Downloads that did not finish, with why in plain words. */
    var failures: Map<String, String> by mutableStateOf(emptyMap())

    /** Languages the user asked for that are not ready yet, keyed by request time. */
    var requested: Map<String, Long> by mutableStateOf(emptyMap())
        private set

    var justDownloaded: String? by mutableStateOf(null)

    private val data: Pair<List<Language>, Map<String, Country>> by lazy { LanguageData() }

    val languages: List<Language> get() = data.first

    val countries: Map<String, Country> get() = data.second

    fun language(code: String): Language? = languages.firstOrNull { it.code == code }

    val current: Language get() = language(code) ?: Language("en", "English", "English", false)

    /** Languages the on-device translator can produce. */
    val devicePacks: Map<String, Pack> by lazy {
        DevicePacks()
    }

    /** Packs shipped in the app's assets. */
    val bundled: Map<String, Pack> by lazy {
        // Evaluated once, so appContext must be set before the first read or the map stays empty;
        // only asset names that are known language codes become packs.
        val ctx = appContext ?: return@lazy emptyMap()
        ctx.assets.list("i18n/packs").orEmpty()
            .filter { it.endsWith(".json") }
            .map { it.removeSuffix(".json") }
            .filter { language(it) != null }
            .associateWith { code -> Pack(code, "bundled", 1, 0, 0L, 0L, bundled = true) }
    }

    /** The dictionary [memo] belongs to. */
    private var memoFor: Map<String, String>? = null

    /** A translation rule for keys with numbered holes like "{0}". */
    class Template(val pieces: List<String>, val holes: List<Int>, val value: String) {
        /**
         * Total length of the fixed text; match uses it to reject sources too short to hold every
         * piece plus one character per hole.
         */
        val literalLength = pieces.sumOf { it.length }

        /**
         * Returns the value with each {n} replaced by the text captured from source, or null when
         * source does not fit the pieces.
         */
        fun match(source: String): String? {
            if (source.length < literalLength + holes.size) return null
            // The first and last pieces anchor the match at both ends; an empty first or last
            // piece matches at any start or end.
            if (!source.startsWith(pieces.first()) || !source.endsWith(pieces.last())) return null
            val captured = ArrayList<String>(holes.size)
            var at = pieces.first().length
            for (i in 1 until pieces.size) {
                val next = when (i) {
                    // The last piece must end the source, so its position is fixed; middle pieces
                    // are searched from at + 1, which makes each hole take at least one character.
                    pieces.lastIndex -> source.length - pieces[i].length
                    else -> source.indexOf(pieces[i], at + 1)
                }
                // A piece not found, or a hole of zero length, means no match.
                if (next <= at || next < 0) return null
                val value = source.substring(at, next)
                if (value.isBlank() || value.contains('\n')) return null
                captured.add(value)
                // For key "Hi {0}, you have {1} new" and source "Hi Ana, you have 3 new": at
                // starts at 3, ", you have " is found at 6 so {0} is "Ana" and at becomes 17, then
                // the last piece sits at 18 so {1} is "3".
                at = next + pieces[i].length
            }
            var out = this.value
            // Holes are replaced by number, so the value may use them in another order than the
            // key; captured[i] pairs with holes[i].
            holes.forEachIndexed { i, hole -> out = out.replace("{$hole}", captured[i]) }
            return out
        }

        companion object {
            private val hole = Regex("""\{(\d+)\}""")

            /** A rule only if the key has holes and every two holes are separated by fixed text. */
            fun of(key: String, value: String): Template? {
                // Pieces are the fixed texts before, between and after the holes, so there is
                // always one more piece than holes.
                val matches = hole.findAll(key).toList()
                if (matches.isEmpty()) return null
                val pieces = ArrayList<String>()
                var last = 0
                matches.forEach { m ->
                    pieces.add(key.substring(last, m.range.first))
                    last = m.range.last + 1
                }
                pieces.add(key.substring(last))
                // Only the pieces between holes must be non-empty: "{0}{1}" has "" between its
                // holes and gets no rule, since the split would be unknown, while "{0} items" has
                // no middle piece and is accepted.
                val separators = pieces.subList(1, pieces.lastIndex)
                if (separators.any { it.isEmpty() }) return null
                return Template(pieces, matches.map { it.groupValues[1].toInt() }, value)
            }
        }
    }

    /**
     * Replaced as a whole list in apply and read by tr, which may run on any thread.
     */
    @Volatile
    private var templates: List<Template> = emptyList()

    /**
     * Set by init and choose; the pack file, preference and asset helpers return nothing or fail
     * while it is null.
     */
    @Volatile
    var appContext: Context? = null

    /** The phone's language, mapped to a known code, or null when it is not offered. */
    fun deviceLanguage(): String? {
        val locale = Locale.getDefault()
        // Maps older Java language codes and the Norwegian variants onto the list's codes; Chinese
        // takes the traditional script for the Hant script or Taiwan, Hong Kong and Macau, else
        // simplified.
        val code = when (locale.language) {
            "in" -> "id"
            "iw" -> "he"
            "ji" -> "yi"
            "nb", "nn", "no" -> "nb"
            "tl" -> "fil"
            "zh" -> if (locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")) "zh-Hant" else "zh-Hans"
            else -> locale.language
        }
        // Null when the mapped code is not in languages.
        return if (language(code) == null) null else code
    }

    fun homeCountry(context: Context): String =
        AccountScope.prefs(context, ACCOUNT_PREFS).getString("home_country", "") ?: ""

    /** The saved home country, else the account's, else the viewer's region; "" when none is known. */
    suspend fun resolveHomeCountry(context: Context): String {
        homeCountry(context).takeIf { it.isNotBlank() }?.let { return it }
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // Any Firestore failure yields null and falls through to the viewer's region; only
        // two-letter values are taken.
        val saved = if (uid == null) null else runCatching {
            FirebaseFirestore.getInstance().collection("users_private").document(uid).get().await()
                .getString("homeCountry")
        }.getOrNull()?.takeIf { it.length == 2 }
        val country = saved ?: ViewerRegion.country.takeIf { it.length == 2 }
        // Saved locally in both cases, but uploaded only when it did not come from the account, so
        // an account value is not written back.
        if (country != null) setHomeCountry(context, country, saved == null)
        return country ?: ""
    }

    /**
     * Saves locally at once; with upload set and a signed-in user it merges the country into the
     * user's private document in the background, dropping any upload error.
     */
    fun setHomeCountry(context: Context, country: String, upload: Boolean = true) {
        AccountScope.prefs(context, ACCOUNT_PREFS).edit().putString("home_country", country).apply()
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (uid != null && upload) {
            scope.launch {
                runCatching {
                    db.collection("users_private").document(uid)
                        .set(mapOf("homeCountry" to country), SetOptions.merge()).await()
                }
            }
        }
    }

    /**
     * Sets appContext before anything else, since the cache move, index, requests and bundled
     * packs all read it.
     */
    fun init(context: Context) {
        val ctx = context.applicationContext
        appContext = ctx
        migrateOldCache()
        installed = readIndex()
        requested = readRequests()
        // Catalog packs are added once refreshNow reads the catalog.
        packs = devicePacks + bundled
        val saved = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("code", "en") ?: "en"
        // A saved code whose pack cannot be read still becomes the current code, with no words, so
        // tr returns English until a pack arrives.
        val words = if (saved == "en") null else readPack(saved)
        apply(saved, words ?: emptyMap())
        // After the first catalog read, keepCurrentFresh downloads or requests the language on
        // screen.
        scope.launch {
            refreshNow()
            withContext(Dispatchers.Main) { keepCurrentFresh() }
        }
    }

    /** Where a language is; local facts come before server facts. */
    fun state(code: String): State {
        val prep = preparing[code]
        // Order matters: an installed language being updated shows Downloading, and an installed
        // one shows Downloaded even if the server is preparing it; Preparing and Requested expire
        // after REQUEST_MS, and a preparing entry with an error falls through.
        return when {
            code == "en" -> State.BuiltIn
            downloads.containsKey(code) -> State.Downloading
            installed.containsKey(code) -> State.Downloaded
            packs.containsKey(code) -> State.Available
            prep != null && prep.error.isBlank() && System.currentTimeMillis() - prep.at < REQUEST_MS -> State.Preparing
            requested.containsKey(code) && System.currentTimeMillis() - (requested[code] ?: 0L) < REQUEST_MS -> State.Requested
            else -> State.NotReady
        }
    }

    /** Whether an installed language is behind the catalog. */
    fun hasUpdate(code: String): Boolean {
        // False for languages not installed or no longer in packs; any version difference counts,
        // including the empty version of migrated packs.
        val have = installed[code] ?: return false
        val now = packs[code] ?: return false
        return have.version != now.version
    }

    /**
     * Shows a language. English needs no pack; any other language must be installed.
     * A newer version in the catalog downloads in the background.
     */
    fun choose(context: Context, newCode: String): Boolean {
        val ctx = context.applicationContext
        this.appContext = ctx
        // Returns false, saving and switching nothing, when a non-English pack is not on the
        // phone.
        val words: Map<String, String> = if (newCode == "en") emptyMap() else readPack(newCode) ?: return false
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("code", newCode).apply()
        // LearnStrings is set only when its own language list has the code.
        if (LearnStrings.languages.any { it.code == newCode }) LearnStrings.set(ctx, newCode)
        apply(newCode, words)
        // The installed words show at once and a newer version replaces them when its download
        // finishes.
        if (hasUpdate(newCode)) download(newCode)
        return true
    }

    /** Applies fresh words. */
    fun apply(newCode: String, words: Map<String, String>) {
        // Keys without "{0}" never become templates, even if they hold other holes.
        this.code = newCode
        val l = language(newCode)
        rtl = l?.rtl ?: false
        // Keys with holes become templates; the longest fixed text is tried first.
        templates = words.mapNotNull { (source, value) -> if (source.contains("{0}")) Template.of(source, value) else null }
            .sortedByDescending { it.literalLength }
        // dict is set last, and tr's memo is tied to the dict map object by identity, so each new
        // map empties the memo.
        dict = words
    }

    /** The chosen language's words for [text], or [text] itself. */
    fun tr(text: String): String {
        val d = dict
        // English, whose dict is empty, and empty text come back unchanged.
        if (d.isEmpty() || text.isEmpty()) return text
        d[text]?.let { return it }
        // Only short texts are matched against templates.
        if (text.length > 160 || templates.isEmpty()) return text
        // When dict is a different map object than the memo was filled for, the memo is emptied
        // before use.
        synchronized(memo) {
            if (memoFor !== d) {
                memo.clear()
                memoFor = d
            }
            memo[text]?.let { return it }
        }
        // Templates are in longest-fixed-text order, so the most specific matching rule wins; a
        // miss stores text itself, so it is not matched again.
        val result = templates.firstNotNullOfOrNull { it.match(text) } ?: text
        synchronized(memo) {
            // Cleared whole, not trimmed, once it grows past 3000 entries.
            if (memo.size > 3000) memo.clear()
            memo[text] = result
        }
        return result
    }

    /** Template results, cleared whenever the dictionary changes. */
    private val memo = LinkedHashMap<String, String>()

    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /** A one-shot catalog read. */
    fun refresh() {
        scope.launch { refreshNow() }
    }

    /**
     * On failure the catalog becomes Offline only if no read has succeeded yet, so an earlier
     * catalog stays Ready and in use.
     */
    suspend fun refreshNow() {
        val snapshot = try {
            db.collection("app_config").document("i18n").get().await()
        } catch (e: Throwable) {
            null
        }
        // readManifest writes Compose state and prepFirst, so it runs on Main.
        withContext(Dispatchers.Main) {
            if (snapshot != null) {
                readManifest(snapshot.data ?: emptyMap())
            } else if (catalog != Catalog.Ready) {
                catalog = Catalog.Offline
            }
        }
    }

    /** Listens to the catalog; the returned function stops listening. */
    fun watch(): () -> Unit {
        // Shows Loading only when no packs are known yet.
        if (packs.isEmpty()) catalog = Catalog.Loading
        val registration = db.collection("app_config").document("i18n").addSnapshotListener { snapshot, error ->
            when {
                snapshot != null -> readManifest(snapshot.data ?: emptyMap())
                // Errors after a successful read leave the catalog Ready.
                error != null && catalog != Catalog.Ready -> catalog = Catalog.Offline
            }
        }
        return { registration.remove() }
    }

    /**
     * Firestore numbers come as Long or Double; anything missing or not a number reads as 0.
     */
    private fun readManifestNum(v: Any?): Long = (v as? Number)?.toLong() ?: 0L

    fun readManifest(data: Map<String, Any?>) {
        val packs = (data["packs"] as? Map<*, *>).orEmpty()
        packs.mapNotNull { (code, v) ->
            val c = code as? String ?: return@mapNotNull null
            val m = v as? Map<*, *> ?: return@mapNotNull null
            val p = Pack(
                c, m["version"] as? String ?: "", readManifestNum(m["parts"]).toInt(),
                readManifestNum(m["count"]).toInt(), readManifestNum(m["bytes"]), readManifestNum(m["at"]),
            )
            // A pack is kept only with at least one part, a version and a known language code.
            p.takeIf { p.parts > 0 && p.version.isNotBlank() && language(c) != null }
        }.let { downloadable ->
            // A bundled pack with more words than the catalog's stays.
            this.packs = devicePacks + bundled + downloadable.associateBy { it.code }.filter { (code, c) -> (bundled[code]?.count ?: 0) <= c.count }
        }
        // Jobs marked ready are dropped; missing fields read as 0, false or "".
        this.preparing = (data["preparing"] as? Map<*, *>).orEmpty().mapNotNull { (code, v) ->
            val c = code as? String ?: return@mapNotNull null
            val p = v as? Map<*, *> ?: return@mapNotNull null
            if (p["ready"] == true) return@mapNotNull null
            c to Prep(
                readManifestNum(p["done"]).toInt(), readManifestNum(p["total"]).toInt(),
                p["queued"] == true, p["error"] as? String ?: "", readManifestNum(p["at"]),
            )
        }.toMap()
        for ((code, now) in this.preparing) {
            val first = prepFirst[code]
            // Queued or not yet started jobs have no rate; otherwise keep the earliest reading.
            if (now.queued || now.done <= 0) {
                prepFirst.remove(code)
            } else if (first == null || now.done < first.second) {
                prepFirst[code] = now.at to now.done
            }
        }
        val server = readManifestNum((data["server"] as? Map<*, *>)?.get("at"))
        // The latest time either the service or any preparing job reported.
        serviceAt = maxOf(server, this.preparing.values.maxOfOrNull { it.at } ?: 0L)
        catalog = Catalog.Ready
    }

    /** Whether the service has reported within the last 15 minutes. */
    fun serviceOnline(now: Long = System.currentTimeMillis()): Boolean =
        serviceAt > 0L && now - serviceAt < 15 * 60 * 1000L

    /** Downloads a newer or missing pack of the language on screen, or requests it when there is none. */
    fun keepCurrentFresh() {
        val current = code
        if (current == "en") return
        val availablePack = packs[current]
        val installedPack = installed[current]
        when {
            // A catalog pack with no install or a different version downloads; only when nothing
            // is installed, the state is NotReady and the catalog has been read is the language
            // requested.
            availablePack != null && (installedPack == null || availablePack.version != installedPack.version) -> download(current)
            installedPack == null && state(current) == State.NotReady && catalog == Catalog.Ready -> request(current)
        }
    }

    fun download(code: String) {
        // Does nothing for a code not in packs or already downloading.
        val pack = packs[code] ?: return
        if (downloads.containsKey(code)) return
        // Starts with the catalog's byte count as total; bundled packs list 0 bytes.
        downloads = downloads + (code to Download(0, pack.bytes, Phase.Connecting, System.currentTimeMillis()))
        // Starting again clears an earlier failure message.
        failures = failures - code
        jobs[code] = scope.launch {
            try {
                val (fresh, words) = fetchPack(pack)
                updateDownload(code) { it.copy(phase = Phase.Installing) }
                // The file and index are written first; installed and downloads change on Main
                // afterwards.
                val bytes = writePack(code, fresh.version, words)
                val meta = Installed(fresh.version, words.size, bytes, System.currentTimeMillis())
                writeIndex(code, meta)
                withContext(Dispatchers.Main) {
                    installed = installed + (code to meta)
                    downloads = downloads - code
                    jobs.remove(code)
                    // New words are applied only if the language is still on screen.
                    if (Lang.code == code) apply(code, words)
                    justDownloaded = code
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    downloads = downloads - code
                    // Failed messages are shown as they are; any other error gets a general
                    // message.
                    failures = failures + (code to ((e as? Failed)?.message ?: "Couldn't download. Try again in a moment."))
                    jobs.remove(code)
                }
            }
        }
    }

    /** The running download per code. */
    val jobs = HashMap<String, Job>()

    /**
     * Removes the entry at once; updateDownload then ignores late progress from the cancelled job.
     */
    fun cancel(code: String) {
        jobs.remove(code)?.cancel()
        downloads = downloads - code
    }

    /** Updates download progress only while that download is still listed. */
    suspend fun updateDownload(code: String, f: (Download) -> Download) {
        withContext(Dispatchers.Main) {
            // Skipped when the entry is gone, so progress from a cancelled or finished download
            // cannot bring it back.
            if (downloads.containsKey(code)) downloads = downloads + (code to f(downloads[code]!!))
        }
    }

    /** The pack's version changed on the server during the download. */
    private class Replaced : Exception()

    /** A plain-words failure: shown to the user as it is. */
    internal class Failed(message: String) : Exception(message)

    /**
     * Returns the pack actually fetched, which may be a newer catalog version than first.
     */
    suspend fun fetchPack(first: Pack): Pair<Pack, Map<String, String>> {
        /**
         * Bundled and device packs skip the catalog retry loop.
         */
        if (first.bundled) return first to readBundled(first)
        if (first.device) return first to translateOnDevice(first)
        var pack = first
        // When a new version replaces the parts mid-download, reread the catalog and start over.
        repeat(3) {
            try {
                // return leaves fetchPack from inside repeat, which is inline.
                return pack to fetchParts(pack)
            } catch (e: Replaced) {
                // Rereads the catalog and takes the new entry for the same code; progress restarts
                // at 0 with the new total.
                refreshNow()
                pack = packs[pack.code] ?: throw Failed("This language was taken down. Try another one.")
                val bytes = pack.bytes
                updateDownload(pack.code) { it.copy(received = 0L, total = bytes) }
            }
        }
        /**
         * Reached after the version changes three times in a row.
         */
        throw Failed("This language is being updated right now. Try again in a minute.")
    }

    private suspend fun readBundled(pack: Pack): Map<String, String> {
        val ctx = appContext ?: throw Failed("Couldn't install. Try again in a moment.")
        updateDownload(pack.code) { it.copy(phase = Phase.Downloading) }
        // Capacity is at least 1024 bytes, since bundled packs list 0 bytes.
        val out = ByteArrayOutputStream(pack.bytes.toInt().coerceAtLeast(1024))
        ctx.assets.open("i18n/packs/${pack.code}.json").use { input ->
            val buffer = ByteArray(65536)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, read)
                val received = out.size().toLong()
                // Reported after every 64 KiB chunk, with received as the total read so far.
                updateDownload(pack.code) { it.copy(received = received) }
            }
        }
        // The asset holds a JSON object whose "items" maps English text to the translation.
        val items = JSONObject(out.toString("UTF-8")).getJSONObject("items")
        val words = HashMap<String, String>(items.length() * 2)
        items.keys().forEach { words[it] = items.getString(it) }
        return words
    }

    private suspend fun translateOnDevice(pack: Pack): Map<String, String> {
        val ctx = appContext ?: throw Failed("Couldn't install. Try again in a moment.")
        // The installed words, or an empty map, are passed to the translator.
        val existing = readPack(pack.code) ?: emptyMap()
        try {
            // The first callback marks the model phase; the second reports done of total items as
            // received and total.
            val words = OnDeviceTranslation.translate(
                ctx, pack.code, existing,
                { updateDownload(pack.code) { it.copy(phase = Phase.Model) } },
                { done, total ->
                    updateDownload(pack.code) {
                        it.copy(received = done.toLong(), total = total.toLong(), phase = Phase.Translating)
                    }
                },
            )
            updateDownload(pack.code) { it.copy(phase = Phase.Installing) }
            return words
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other error turns into one plain message; cancellation is kept.
            throw Failed("Couldn't get the translator for this language. Connect to the internet (Wi-Fi is best) and try again.")
        }
    }

    private suspend fun fetchParts(pack: Pack): Map<String, String> = coroutineScope {
        updateDownload(pack.code) { it.copy(phase = Phase.Downloading) }
        // All parts are fetched at once; inside coroutineScope one part throwing Failed or
        // Replaced cancels the rest and passes the error up to fetchPack.
        val parts = (0 until pack.parts).map { n -> async { fetchPart(pack, n) } }.awaitAll()
        val words = HashMap<String, String>()
        // Parts are merged in order, so a key in two parts takes the later part's value.
        parts.forEach { words.putAll(it) }
        words
    }

    /** One part of a pack, tried three times with a growing pause. */
    suspend fun fetchPart(pack: Pack, n: Int): Map<String, String> {
        var why = "Couldn't download. Check your internet and try again."
        // Three tries: the second waits 1500 ms and the third 3000 ms, and each read may take up
        // to 25 s.
        for (attempt in 0 until 3) {
            if (attempt > 0) {
                updateDownload(pack.code) { it.copy(phase = Phase.Reconnecting) }
                delay(attempt * 1500L)
            }
            val doc = try {
                withTimeout(25000L) {
                    db.collection("i18n_packs").document(pack.code)
                        .collection("parts").document(n.toString()).get().await()
                }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a CancellationException, so it must be caught
                // first; only a real cancellation reaches the rethrow below.
                why = "The connection is too slow. Try again on Wi-Fi or with a better signal."
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An unavailable service reads as no internet, other errors as a general failure;
                // the last attempt's message is the one thrown.
                why = if ((e as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.UNAVAILABLE) {
                    "No internet connection. Connect and try again."
                } else {
                    "Couldn't download. Try again in a moment."
                }
                null
            }
            if (doc != null) {
                // A version other than the catalog's means the pack was replaced mid-download;
                // this is not retried here but restarts the whole pack in fetchPack.
                if (doc.getString("version") != pack.version) throw Replaced()
                val text = doc.getString("data") ?: "{}"
                val obj = JSONObject(text)
                val words = HashMap<String, String>(obj.length() * 2)
                obj.keys().forEach { words[it] = obj.getString(it) }
                // Progress grows by the part's UTF-8 size, which can differ from the catalog's
                // byte total.
                val size = text.toByteArray(Charsets.UTF_8).size.toLong()
                updateDownload(pack.code) { it.copy(received = it.received + size, phase = Phase.Downloading) }
                return words
            }
        }
        throw Failed(why)
    }

    /** Deletes an installed language, switching to English if it was the one on screen. */
    fun delete(context: Context, code: String) {
        if (code == "en") return
        cancel(code)
        // Switches to English before the file is removed.
        if (this.code == code) choose(context, "en")
        runCatching { packFile(code)?.delete() }
        // Removes the index entry so readIndex will not list it again.
        appContext?.getSharedPreferences(PACK_PREFS, Context.MODE_PRIVATE)?.edit()?.remove(code)?.apply()
        installed = installed - code
    }

    /** Asks the service for a language that is not ready; needs a signed-in user. */
    fun request(code: String): Boolean {
        // Returns false with no signed-in user; true once the request is recorded, whether or not
        // the upload later succeeds.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return false
        val now = System.currentTimeMillis()
        // Adding a code also drops requests older than REQUEST_MS.
        requested = (requested + (code to now)).filterValues { now - it < REQUEST_MS }
        saveRequests()
        val list = requested.keys.toList()
        scope.launch {
            runCatching {
                // Merges the whole pending list into the user's request document, with the newest
                // code and time.
                db.collection("i18n_requests").document(uid)
                    .set(mapOf("codes" to list, "code" to code, "at" to now), SetOptions.merge()).await()
            }
        }
        return true
    }

    /** Requests stored on the device, without expired ones. */
    private fun readRequests(): Map<String, Long> {
        val raw = appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString("requests", null)
            ?: return emptyMap()
        val now = System.currentTimeMillis()
        // A malformed saved value gives an empty map.
        return runCatching {
            val obj = JSONObject(raw)
            obj.keys().asSequence().associateWith { obj.getLong(it) }.filterValues { now - it < REQUEST_MS }
        }.getOrDefault(emptyMap())
    }

    private fun saveRequests() {
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString("requests", JSONObject(requested).toString())?.apply()
    }

    private fun packFile(code: String): File? {
        val ctx = appContext ?: return null
        // filesDir/i18n/packs/<code>.json; null before appContext is set.
        return File(File(File(ctx.filesDir, "i18n"), "packs"), "$code.json")
    }

    private fun readPack(code: String): Map<String, String>? {
        // Null without context, without a file, or when the file cannot be read or parsed; return
        // inside runCatching leaves readPack.
        return runCatching {
            val file = packFile(code) ?: return null
            if (!file.exists()) return null
            val items = JSONObject(file.readText()).getJSONObject("items")
            items.keys().asSequence().associateWith { items.getString(it) }
        }.getOrNull()
    }

    /** Writes a pack through a temporary file and returns its size. */
    fun writePack(code: String, version: String, words: Map<String, String>): Long {
        // Without context nothing is written and 0 is returned.
        val file = packFile(code) ?: return 0L
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, "$code.tmp")
        tmp.writeText(JSONObject().put("version", version).put("items", JSONObject(words)).toString())
        // If the rename onto the existing file fails, that file is deleted and the rename tried
        // once more.
        if (!tmp.renameTo(file)) {
            file.delete()
            tmp.renameTo(file)
        }
        return file.length()
    }

    /** The installed packs whose files still exist. */
    private fun readIndex(): Map<String, Installed> {
        val prefs = appContext?.getSharedPreferences(PACK_PREFS, Context.MODE_PRIVATE) ?: return emptyMap()
        // Entries that are not JSON strings, or whose file is gone, are skipped.
        return prefs.all.mapNotNull { (code, value) ->
            val raw = value as? String ?: return@mapNotNull null
            val obj = runCatching { JSONObject(raw) }.getOrNull() ?: return@mapNotNull null
            if (packFile(code)?.exists() != true) return@mapNotNull null
            code to Installed(obj.optString("version"), obj.optInt("count"), obj.optLong("bytes"), obj.optLong("at"))
        }.toMap()
    }

    fun writeIndex(code: String, m: Installed) {
        appContext?.getSharedPreferences(PACK_PREFS, Context.MODE_PRIVATE)?.edit()?.putString(
            code,
            JSONObject().put("version", m.version).put("count", m.count)
                .put("bytes", m.bytes).put("at", m.at).toString(),
        )?.apply()
    }

    /** Moves packs from the old flat cache folder into the pack folder and index. */
    private fun migrateOldCache() {
        val ctx = appContext ?: return
        // Only plain .json files directly in filesDir/i18n are old copies; the packs folder is a
        // directory and is left out.
        File(ctx.filesDir, "i18n").listFiles { f -> f.isFile && f.name.endsWith(".json") }?.forEach { old ->
            val code = old.name.removeSuffix(".json")
            runCatching {
                val obj = JSONObject(old.readText()).getJSONObject("items")
                val words = LinkedHashMap<String, String>()
                obj.keys().forEach { words[it] = obj.getString(it) }
                // Migrates only non-empty packs of known languages that have no new file yet.
                if (words.isNotEmpty() && language(code) != null && packFile(code)?.exists() != true) {
                    // Old copies carry no version.
                    writeIndex(code, Installed("", words.size, writePack(code, "", words), old.lastModified()))
                }
            }
            // The old file is deleted in every case, even when it could not be parsed or was not
            // migrated.
            old.delete()
        }
    }

    /** A byte count for display. */
    fun size(bytes: Long): String =
        if (bytes >= 1_000_000L) {
            // 1,500,000 bytes shows "1.5 MB"; below a million, KB rounds up with a floor of 1, so
            // 0 and 1 both show "1 KB" and 1001 shows "2 KB".
            String.format(Locale.US, "%.1f MB", bytes / 1e6)
        } else {
            "${maxOf(1L, (bytes + 999) / 1000)} KB"
        }
}
