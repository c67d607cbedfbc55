package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.quranquest.Difficulty

/**
 * Admin-added quiz questions, synced from Firestore `quiz_questions`. Merged into every
 * match's question pool ([solo]) so they appear alongside the built-in bank, and cached
 * locally so they keep working offline. Best-effort: if sync fails, the
 * custom set is simply empty (the built-in bank still plays).
 */
object CustomQuiz {
    /**
     * The listener swaps in a whole new list, and readers on other threads see the latest one.
     */
    @Volatile private var items: List<LQ> = emptyList()
    private var prefs: android.content.SharedPreferences? = null
    private var listener: com.google.firebase.firestore.ListenerRegistration? = null

    /** Load the cached custom questions (so they work offline). */
    fun init(context: android.content.Context) {
        val p = context.getSharedPreferences("custom_quiz", android.content.Context.MODE_PRIVATE)
        prefs = p
        // A corrupt cache is ignored, and items stays as it was.
        runCatching { items = parse(org.json.JSONArray(p.getString("items", "[]"))) }
    }

    /** Watch Firestore and refresh the cache + list when admin adds/edits questions.
     *  Snapshot errors are ignored. */
    fun watch() {
        // Removing the old registration first keeps repeated watch() calls from stacking
        // listeners.
        listener?.remove()
        listener = com.google.firebase.firestore.FirebaseFirestore.getInstance()
            .collection("quiz_questions")
            .addSnapshotListener { snap, e ->
                if (e != null || snap == null) return@addSnapshotListener
                val arr = org.json.JSONArray()
                snap.documents.forEach { doc -> doc.data?.let { arr.put(org.json.JSONObject(it)) } }
                // Without init() there is no prefs, so only the in-memory list updates.
                prefs?.edit()?.putString("items", arr.toString())?.apply()
                items = parse(arr)
            }
    }

    fun stop() { listener?.remove(); listener = null }

    private fun parse(arr: org.json.JSONArray): List<LQ> {
        val list = ArrayList<LQ>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // Questions with no active flag count as active.
            if (!o.optBoolean("active", true)) continue
            val opts = o.optJSONArray("options") ?: continue
            // Rows without exactly 4 options or with an answer outside 0..3 are dropped.
            if (opts.length() != 4) continue
            val ans = o.optInt("answer", -1)
            if (ans !in 0..3) continue
            // An unknown or MIXED category drops the question.
            val cat = QuizCat.entries.firstOrNull { it.id == o.optString("cat") && it != QuizCat.MIXED } ?: continue
            // A missing or unknown difficulty becomes MEDIUM.
            val diff = Difficulty.values().find { it.name == o.optString("d") } ?: Difficulty.MEDIUM
            val prompt = o.optString("prompt")
            val options = (0 until 4).map { opts.optString(it) }
            list.add(LQ(cat, diff, prompt, options, ans, o.optString("explain"), o.optString("ref")))
        }
        return list
    }

    /** Custom questions for a category (or all, for [QuizCat.MIXED]). */
    fun of(c: QuizCat): List<LQ> =
        if (c == QuizCat.MIXED) items else items.filter { it.cat == c }
}
