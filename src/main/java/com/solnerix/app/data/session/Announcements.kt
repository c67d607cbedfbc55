/*
 * Keeps a live, Compose-observable list of active Firestore announcements and picks one to show.
 * watch must run first: it stores the preferences, restores dismissed ids and attaches the
 * snapshot listener that rebuilds the list, while stop detaches it and empties the list. seen,
 * clicked and dismiss record per-user state and bump counters on the announcement document.
 */
package com.solnerix.app.data.session

import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import com.solnerix.app.util.AppNavigator
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

// App-wide announcements, read from the Firestore collection `announcements`.

object Announcements {
    data class Item(
        val id: String, val title: String, val body: String, val style: String,
        val ctaLabel: String, val route: String, val platform: String,
        val startAt: Long, val endAt: Long, val dismissible: Boolean,
    )

    private val all = mutableStateListOf<Item>()
    private val dismissed = mutableStateListOf<String>()
    private var listener: ListenerRegistration? = null
    private var prefs: SharedPreferences? = null
    private val col get() = FirebaseFirestore.getInstance().collection("announcements")
    /**
     * Unknown styles rank 3 in current, tying with info; e.g. a warning starting at 100 beats an
     * info starting at 200.
     */
    private val rank = mapOf("urgent" to 0, "warning" to 1, "success" to 2, "info" to 3)

    fun watch(prefs: SharedPreferences) {
        this.prefs = prefs
        dismissed.clear()
        // Dismissed ids survive restarts under one string-set key, which dismiss rewrites whole.
        dismissed.addAll(prefs.getStringSet("ann_dismissed", emptySet()) ?: emptySet<String>())
        // Removing the old listener keeps repeated watch calls from stacking listeners.
        listener?.remove()
        listener = col.whereEqualTo("active", true).addSnapshotListener { snap, _ ->
            all.clear()
            // Clearing before the null check means a failed snapshot leaves no announcements
            // rather than stale ones.
            snap ?: return@addSnapshotListener
            for (d in snap.documents) {
                // Missing fields fall back to style info, platform all, times 0, and dismissible
                // true unless explicitly false.
                all.add(Item(
                    id = d.id, title = d.getString("title") ?: "",
                    body = d.getString("body") ?: "", style = d.getString("style") ?: "info",
                    ctaLabel = d.getString("ctaLabel") ?: "", route = d.getString("route") ?: "",
                    platform = d.getString("platform") ?: "all",
                    startAt = d.getLong("startAt") ?: 0L, endAt = d.getLong("endAt") ?: 0L,
                    dismissible = d.getBoolean("dismissible") != false,
                ))
            }
        }
    }

    fun stop() { listener?.remove(); listener = null; all.clear() }

    // Highest-priority style first, newest start time breaks ties.
    fun current(now: Long): Item? = all
        .filter { it.platform != "ios" && it.startAt <= now && (it.endAt == 0L || it.endAt > now) && it.id !in dismissed }
        .sortedWith(compareBy<Item> { rank[it.style] ?: 3 }.thenByDescending { it.startAt })
        .firstOrNull()

    fun seen(a: Item) {
        val p = prefs ?: return
        val key = "ann_seen_${a.id}"
        // Views count once per announcement per preferences store; before watch sets prefs nothing
        // is recorded.
        if (p.getBoolean(key, false)) return
        p.edit().putBoolean(key, true).apply()
        bump(a.id, "views")
    }

    fun clicked(a: Item) {
        bump(a.id, "clicks")
        if (a.route.isNotBlank()) AppNavigator.controller?.navigate(a.route) { launchSingleTop = true }
    }

    fun dismiss(a: Item) {
        dismissed.add(a.id)
        prefs?.edit()?.putStringSet("ann_dismissed", dismissed.toSet())?.apply()
        bump(a.id, "dismisses")
    }

    // Fire-and-forget counter increment; failures are ignored.
    private fun bump(id: String, field: String) {
        col.document(id).update(field, FieldValue.increment(1L))
            .addOnFailureListener { }
    }

}
