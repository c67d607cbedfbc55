package com.solnerix.app.data.content

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.solnerix.app.data.ai.KnowledgeItem
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.SourceType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.tasks.await
import org.json.JSONArray
import org.json.JSONObject

/**
 * ContentOverrides — applies "Content Overrides" (edits / hides / additions) from the
 * Firestore `content_overrides` collection on top of the bundled catalogs, and lets users
 * file "Report this content".
 *
 * Bundled catalogs stay the offline fallback. The last-seen override set is persisted to
 * SharedPreferences and loaded synchronously in [init], and a Firestore listener keeps it
 * fresh. Read-only otherwise; writes are just the user's own content_reports.
 *
 * [version] is bumped on every change so callers can re-key their data fetch off it.
 */
object ContentOverrides {

    private const val PREFS = "content_overrides"
    private const val KEY_JSON = "items"

    /** Normalized override doc; stored in [items] keyed by "type|key". */
    private data class Ov(
        val type: String, val key: String, val mode: String,
        val hidden: Boolean, val fields: Map<String, Any?>
    )

    @Volatile private var items: Map<String, Ov> = emptyMap()
    private var listener: ListenerRegistration? = null
    private var prefs: SharedPreferences? = null
    // Starts at 0 and is bumped whenever the override set changes.
    val version: MutableIntState = mutableIntStateOf(0)

    /**
     * Load the last-seen override set synchronously from SharedPreferences so content is
     * merged even before the Firestore listener has fired.
     */
    fun init(context: Context) {
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = p
        // If the stored JSON is malformed, set() is never reached, so items stays empty and
        // version is not bumped.
        runCatching { set(parse(JSONArray(p.getString(KEY_JSON, "[]")))) }
    }

    /** Live listener — persists and applies every snapshot of the override collection. */
    fun watch() {
        // Removing the previous registration first means calling watch() again replaces the
        // listener instead of stacking a second one.
        listener?.remove()
        listener = FirebaseFirestore.getInstance().collection("content_overrides")
            .addSnapshotListener { snap, err ->
                if (err != null || snap == null) return@addSnapshotListener
                val arr = JSONArray()
                snap.documents.forEach { d -> d.data?.let { arr.put(JSONObject(it)) } }
                // The snapshot is persisted before it is applied, so the next init() starts from
                // the same set even when offline.
                prefs?.edit()?.putString(KEY_JSON, arr.toString())?.apply()
                set(parse(arr))
            }
    }

    fun stop() { listener?.remove(); listener = null }

    private fun parse(arr: JSONArray): Map<String, Ov> {
        val map = HashMap<String, Ov>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val type = o.optString("type"); val key = o.optString("key")
            // Entries without a type or key cannot form a "type|key" lookup and are dropped.
            if (type.isBlank() || key.isBlank()) continue
            val rawFields = o.optJSONObject("fields")
            val fields = HashMap<String, Any?>()
            // JSON arrays become List<String>, with null elements as "". JSONObject.NULL becomes
            // null, so str() and list() return null and the bundled value is kept.
            rawFields?.let { f -> for (k in f.keys()) fields[k] = f.get(k).let { v ->
                if (v is JSONArray) (0 until v.length()).map { j -> v.opt(j)?.toString() ?: "" }
                else if (v == JSONObject.NULL) null else v
            } }
            // A missing mode means "edit" and a missing hidden means false. Duplicate "type|key"
            // entries keep the last one in the array.
            map["$type|$key"] = Ov(type, key, o.optString("mode", "edit"),
                o.optBoolean("hidden", false), fields)
        }
        return map
    }

    private fun set(map: Map<String, Ov>) {
        items = map
        // Caches are cleared before version is bumped, so fetches re-keyed off version never get
        // results merged from the old set.
        duaCache = null; knowCache.clear()
        version.intValue++   // re-key collaborator fetches → merged content re-applies
    }

    private fun str(m: Map<String, Any?>, k: String) = m[k] as? String
    private fun list(m: Map<String, Any?>, k: String): List<String>? =
        (m[k] as? List<*>)?.map { it.toString() }

    // Merged duas for the last base list, so the list isn't rebuilt on every call. Invalidated on set().
    @Volatile private var duaCache: Pair<List<Dua>, List<Dua>>? = null

    /** Merge duas overrides onto the bundled list (edit applied, hidden dropped, new appended). */
    fun duas(base: List<Dua>): List<Dua> {
        val cache = duaCache
        // The cache hit is by reference, so an equal list in a new instance rebuilds the merge.
        if (cache != null && cache.first === base) return cache.second
        // Reading items once keeps the whole merge on one override set even if a snapshot lands
        // midway.
        val it = items
        // With no overrides the base list is returned as is and nothing is cached.
        if (it.isEmpty()) return base
        val out = ArrayList<Dua>(base.size + 4)
        for (d in base) {
            val o = it["dua|${d.id}"] ?: run { out.add(d); continue }
            if (o.hidden) continue
            out.add(merge(d, o.fields))
        }
        // Added duas (mode "add") — append as Dua on the daily category.
        it.values.filter { it.type == "dua" && it.mode == "add" && !it.hidden }.sortedBy { it.key }
            .forEach { o ->
                out.add(merge(Dua(id = o.key, categories = listOf("daily"), title = "", titleBn = "",
                    arabic = "", transliteration = "", bengali = "", english = "", reference = "",
                    sourceType = SourceType.HADITH, explanation = "", benefits = "", bestTime = "",
                    alsoWhen = "", context = ""), o.fields))
            }
        duaCache = base to out
        // A snapshot that landed during the merge drops the result built from the old set.
        if (items !== it) duaCache = null
        return out
    }

    /**
     * A field that is absent or has the wrong type keeps the base value. Blank categories are
     * dropped, and an empty result keeps the old ones. An unknown sourceType name also keeps the
     * old one.
     */
    private fun merge(d: Dua, f: Map<String, Any?>): Dua = d.copy(
        categories = list(f, "categories")?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: d.categories,
        title = str(f, "title") ?: d.title,
        titleBn = str(f, "titleBn") ?: d.titleBn,
        arabic = str(f, "arabic") ?: d.arabic,
        transliteration = str(f, "transliteration") ?: d.transliteration,
        bengali = str(f, "bengali") ?: d.bengali,
        english = str(f, "english") ?: d.english,
        reference = str(f, "reference") ?: d.reference,
        sourceType = str(f, "sourceType")?.let { s -> SourceType.values().firstOrNull { it.name == s } } ?: d.sourceType,
        explanation = str(f, "explanation") ?: d.explanation,
        benefits = str(f, "benefits") ?: d.benefits,
        bestTime = str(f, "bestTime") ?: d.bestTime,
        alsoWhen = str(f, "alsoWhen") ?: d.alsoWhen,
        context = str(f, "context") ?: d.context,
        repeat = (f["repeat"] as? Number)?.toInt()?.coerceAtLeast(1) ?: d.repeat,
        tags = list(f, "tags") ?: d.tags,
        featured = f["featured"] as? Boolean ?: d.featured
    )

    private val knowCache = java.util.concurrent.ConcurrentHashMap<String, Pair<List<KnowledgeItem>, List<KnowledgeItem>>>()

    /** Merge ayah/hadith overrides onto a knowledge list. */
    fun knowledge(type: String, base: List<KnowledgeItem>): List<KnowledgeItem> {
        val cached = knowCache[type]
        if (cached != null && cached.first === base) return cached.second
        val it = items
        if (it.isEmpty()) return base
        val out = ArrayList<KnowledgeItem>(base.size + 4)
        for (k in base) {
            // The lookup key uses the type argument, e.g. "ayah|Qur'an 2-255", matched against
            // reference.
            val o = it["$type|${k.reference}"] ?: run { out.add(k); continue }
            if (o.hidden) continue
            out.add(k.copy(
                title = str(o.fields, "title") ?: k.title,
                arabic = str(o.fields, "arabic") ?: k.arabic,
                bengali = str(o.fields, "bengali") ?: k.bengali,
                english = str(o.fields, "english") ?: k.english,
                tags = list(o.fields, "tags") ?: k.tags
            ))
        }
        // Sorting by key gives added items a stable order, since the override map is unordered.
        it.values.filter { it.type == type && it.mode == "add" && !it.hidden }.sortedBy { it.key }
            .forEach { o ->
                val f = o.fields
                out.add(KnowledgeItem(
                    kind = if (type == "ayah") "quran" else "hadith",
                    reference = o.key, title = str(f, "title") ?: "",
                    arabic = str(f, "arabic") ?: "", bengali = str(f, "bengali") ?: "",
                    english = str(f, "english") ?: "", tags = list(f, "tags") ?: emptyList(),
                    linkId = if (type == "ayah") o.key.removePrefix("Qur'an ").substringBefore("-") else null))
            }
        knowCache[type] = base to out
        if (items !== it) knowCache.remove(type)
        return out
    }

    /** File a report against a piece of content. Returns true on success. */
    suspend fun report(type: String, key: String, title: String, message: String, username: String): Boolean {
        // Without a signed-in user the call returns false and nothing is written.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return false
        return runCatching {
            // The message is trimmed before it is cut to 1000 characters, and key and title are
            // cut to 120 and 200.
            FirebaseFirestore.getInstance().collection("content_reports").add(mapOf(
                "type" to type, "key" to key.take(120), "title" to title.take(200),
                "message" to message.trim().take(1000), "uid" to uid, "username" to username,
                "platform" to "android", "createdAt" to System.currentTimeMillis(), "status" to "open"
            )).await()
        }.isSuccess
    }
}
