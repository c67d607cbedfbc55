package com.solnerix.app.data.session

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * Admin switches, read from the Firestore document app_config/global:
 * feature and per-game switches, maintenance mode and version requirements.
 */
object RemoteConfig {

    /** Display names of the feature ids. */
    private val labels = mapOf(
        "chat" to "Sending messages",
        "upload" to "Uploading reels",
        "comment" to "Comments",
        "learn" to "Learn",
        "games" to "Deen Arena games",
        "" to "Deen AI"
    )

    private val features = mutableStateMapOf<String, Boolean>()
    private val games = mutableStateMapOf<String, Boolean>()
    private var featureMessage = ""
    /** Maintenance mode — the app-wide gate. */
    val maintenanceOn = mutableStateOf(false)
    val maintenanceMessage = mutableStateOf("")
    val maintenanceUntil = mutableStateOf(0L)
    private val maintenanceAllow = mutableStateOf<Set<String>>(emptySet())  // "@owner" tags exempt

    val minVersion = mutableStateOf("")
    val latestVersion = mutableStateOf("")
    val storeUrl = mutableStateOf("")
    val me = mutableStateOf("")             // handle of the signed-in account

    private var listener: ListenerRegistration? = null

    /** Safe to call more than once. */
    fun watch() {
        if (listener != null) return
        listener = FirebaseFirestore.getInstance().collection("app_config").document("global")
            .addSnapshotListener { snap, _ ->
                if (snap == null) return@addSnapshotListener
                features.clear()
                (snap.get("features") as? Map<*, *>)?.forEach { (k, v) ->
                    features[k.toString()] = v != false
                }
                games.clear()
                (snap.get("games") as? Map<*, *>)?.forEach { (k, v) ->
                    games[k.toString()] = v != false
                }
                featureMessage = snap.getString("featureMessage") ?: ""
                (snap.get("maintenance") as? Map<*, *>)?.let {
                    maintenanceOn.value = it[""] == true
                    maintenanceMessage.value = it["message"]?.toString() ?: ""
                    maintenanceUntil.value = (it["until"] as? Number)?.toLong() ?: 0L
                    maintenanceAllow.value = (it["allow"] as? List<*>)
                        ?.map { a -> a.toString().lowercase() }?.toSet() ?: emptySet()
                } ?: run { maintenanceOn.value = false; maintenanceMessage.value = ""; maintenanceUntil.value = 0L; maintenanceAllow.value = emptySet() }
                minVersion.value = (snap.get("minVersion") as? Map<*, *>)?.get("android")?.toString() ?: ""
                latestVersion.value = (snap.get("latestVersion") as? Map<*, *>)?.get("android")?.toString() ?: ""
                storeUrl.value = (snap.get("storeUrl") as? Map<*, *>)?.get("android")?.toString() ?: ""
            }
    }

    fun isOff(feature: String) = features[feature] == false

    /** The message to show where the feature is switched off. */
    fun offText(feature: String): String =
        featureMessage.ifBlank {
            if (feature.startsWith("game:"))
                "This game is paused for a short while. Please try again later."
            else
                "${labels[feature] ?: "This"} is paused for a short while. Please try again later."
        }

    /** The game id this route opens, or null. */
    fun gameOfRoute(route: String?): String? {
        val r = route?.substringBefore('/')?.substringBefore('?') ?: return null
        fun has(vararg ns: String) = ns.any { r == it || r.startsWith("${it}_") }
        return when {
            has("archery") -> "archery"; has("quran_battle") -> "quran_battle"
            has("live_quiz") -> "live_quiz"
            has("salah_challenge", "salah_play") -> "salah_challenge"
            has("quran_memory") -> "quran_memory"; has("recitation") -> "recitation"
            has("arabic_world", "") -> "arabic_world"; has("") -> "iq_arena"
            has("quran_quest") -> "quran_quest"
            else -> null
        }
    }

    /** The feature id this route is gated by, or null when the route isn't gated. */
    fun featureOfRoute(route: String?): String? {
        val r = route?.substringBefore('/')?.substringBefore('?') ?: return null
        val gameRoutes = listOf(
            "arena", "archery", "arabic_world", "", "",
            "live_quiz", "quran_battle", "quran_memory", "quran_quest",
            "recitation", "salah_challenge", "salah_play"
        )
        if (gameRoutes.any { r == it || r.startsWith("${it}_") }) return "games"
        if (r == "learn" || r.startsWith("learn_")) return "learn"
        val aiRoutes = setOf("ai_assistant", "ai_chat", "ai_history", "ai_planner", "ai_search", "ai_settings")
        if (r in aiRoutes) return ""
        return null
    }
    /** The blocked feature id for this route, or null if it's allowed.
     *  Feature-wide first: the games/learn/AI section switch, then the
     *  per-game switch of the specific game. */
    fun blockedRoute(route: String?): String? =
        featureOfRoute(route)?.takeIf { isOff(it) }
            ?: gameOfRoute(route)?.takeIf { games[it] == false }?.let { "game:$it" }

    /** App-wide maintenance gate — true when the current account is blocked
     *  (allowlisted accounts always pass). */
    fun maintenanceBlocks(): Boolean {
        if (!maintenanceOn.value) return false
        val handle = me.value.lowercase()
        return handle.isBlank() || "@" + handle.removePrefix("@") !in maintenanceAllow.value
    }

    /** Your build's version name (from this APK). */
    fun appVersion(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** True when version a is older than version b. */
    fun older(a: String, b: String): Boolean {
        if (b.isBlank()) return false
        val x = a.split(*charArrayOf()).map { it.toIntOrNull() ?: 0 }
        val y = b.split(*charArrayOf()).map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val xi = x.getOrElse(i) { 0 }; val yi = y.getOrElse(i) { 0 }
            if (xi != yi) return xi < yi
        }
        return false
    }
}
