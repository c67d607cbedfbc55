package com.solnerix.app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Per-account scoping for the small local caches this app keeps in SharedPreferences /
 * files. Each is filed under the signed-in username, or "guest" when nobody is signed in.
 */
object AccountScope {
    @Volatile var key: String = "guest"
        private set

    fun set(username: String?) {
        // Normalises so "@Ali " and "ali" share one store. Null, blank or a bare "@" becomes
        // "guest".
        key = username?.trim()?.lowercase()?.removePrefix("@")?.takeIf { it.isNotBlank() } ?: "guest"
    }

    /** A SharedPreferences file for the current account, named "<base>__<account>". */
    fun prefs(context: Context, base: String): SharedPreferences {
        // Read the key once so a concurrent set() cannot mix two accounts in one call.
        val k = key
        val store = context.getSharedPreferences("${base}__$k", Context.MODE_PRIVATE)
        // Guest never copies the unscoped data, so it stays for the first real account.
        if (k == "guest" || store.getBoolean("__init", false)) return store
        // One-time clone for an account with NO of its own data yet: carry the unscoped
        // (global) data forward, once, claimed by the first account that opens it.
        // Guarded by `__init` so it runs once.
        val legacy = context.getSharedPreferences(base, Context.MODE_PRIVATE)
        val d = store.edit()
        if (legacy.getString("__claimed_by", null) == null && legacy.all.isNotEmpty()) {
            // Values of other types are dropped, and sets keep only their String members.
            legacy.all.forEach { (kk, v) ->
                when (v) {
                    is Int -> d.putInt(kk, v)
                    is Long -> d.putLong(kk, v)
                    is Float -> d.putFloat(kk, v)
                    is Boolean -> d.putBoolean(kk, v)
                    is String -> d.putString(kk, v)
                    is Set<*> -> d.putStringSet(kk, v.filterIsInstance<String>().toSet())
                }
            }
            // Marking the source makes every later account skip the copy and start empty.
            legacy.edit().putString("__claimed_by", k).apply()
        }
        d.putBoolean("__init", true).apply()
        return store
    }

    /** A private sub-directory of [parent] for the current account. */
    fun dir(parent: java.io.File): java.io.File {
        val k = key
        val dir = java.io.File(parent, "acc_$k").apply { mkdirs() }
        // Same one-time migration for file-based stores: an account's folder starts empty,
        // so move any unscoped files in ONCE (claimed by the first account that opens).
        if (k != "guest") {
            // The marker's leading dot keeps it out of the move, as with any other dot-named file.
            val claim = java.io.File(parent, ".claimed")
            if (!claim.exists()) {
                parent.listFiles { f -> f.isFile && !f.name.startsWith(".") }
                    ?.forEach { f -> f.renameTo(java.io.File(dir, f.name)) }
                runCatching { claim.writeText(k) }
            }
        }
        return dir
    }
}
