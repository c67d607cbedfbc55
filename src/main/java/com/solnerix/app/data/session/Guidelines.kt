package com.solnerix.app.data.session

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

/**
 * Community-guidelines gate: records how often the user agreed to each kind
 * of guideline, so the terms stop showing once agreed often enough.
 *
 * Stored on-device keyed by Firebase UID immediately (works offline) and
 * mirrored to Firestore; [adoptSignup] copies a signup acceptance onto the
 * new account right after sign-up.
 */
object Guidelines {

    /** Each category is shown until it has been agreed `times` times. */
    enum class Kind(val field: String, val times: Int) {
        PROFILE_PHOTO("profilePhoto", 1),
        REELS("reels", 3)
    }

    private const val SIGNUP = "signup_profilePhoto"

    private fun prefs(ctx: Context) =
        ctx.applicationContext.getSharedPreferences("solnerix_guidelines", Context.MODE_PRIVATE)

    private fun uid(): String? = try { FirebaseAuth.getInstance().currentUser?.uid } catch (_: Throwable) { null }

    private fun local(ctx: Context, uid: String, kind: Kind): Int =
        prefs(ctx).getInt("${kind.field}_$uid", 0)

    /**
     * True when the guideline screen should show. [signup] = the in-signup
     * gate (show until a signup acceptance is recorded). Signed-in accounts:
     * shown until agreed `times` times per category; the stored count is
     * compared with the remote one, which is read with a 2.5 s timeout and
     * counts as 0 when the read fails. Without a signed-in user it never shows.
     */
    suspend fun needed(ctx: Context, kind: Kind, signup: Boolean = false): Boolean {
        // The signup flag is device-wide, not keyed by UID.
        if (signup) return !prefs(ctx).getBoolean(SIGNUP, false)
        val u = uid() ?: return false
        val local = local(ctx, u, kind)
        if (local >= kind.times) return false
        val remote = withTimeoutOrNull(2500) {
            runCatching {
                FirebaseFirestore.getInstance()
                    .collection("users_private").document(u).get().await()
                    .get("guidelines.${kind.field}")
            }.getOrNull()
        }
        // A missing or non-numeric field counts as 0.
        val rc = (remote as? Number)?.toInt() ?: 0
        // Caching a higher remote count lets later checks stop at the local test without a network
        // read.
        if (rc > local) prefs(ctx).edit().putInt("${kind.field}_$u", rc).apply()
        // Taking the larger count means a failed or stale remote read never undoes an agreement
        // stored on this device.
        return maxOf(local, rc) < kind.times
    }

    /** Record that the user agreed to [kind]. */
    fun agreed(ctx: Context, kind: Kind, signup: Boolean = false) {
        if (signup) { prefs(ctx).edit().putBoolean(SIGNUP, true).apply(); return }
        val u = uid() ?: return
        save(ctx, u, kind, local(ctx, u, kind) + 1)
    }

    /** Right after sign-up: copy the signup acceptance onto the account. */
    fun adoptSignup(ctx: Context, uid: String) {
        val p = prefs(ctx)
        if (p.getBoolean(SIGNUP, false) && uid.isNotBlank()) {
            // Clearing the flag ties one signup acceptance to one account.
            p.edit().remove(SIGNUP).apply()
            // Only raises the count to 1; a higher count already stored is kept.
            if (local(ctx, uid, Kind.PROFILE_PHOTO) < 1) save(ctx, uid, Kind.PROFILE_PHOTO, 1)
        }
    }

    private fun save(ctx: Context, uid: String, kind: Kind, n: Int) {
        // The count is written locally first so it holds offline; Firestore errors are not
        // propagated, and merge keeps the other guideline fields.
        prefs(ctx).edit().putInt("${kind.field}_$uid", n).apply()
        runCatching {
            FirebaseFirestore.getInstance()
                .collection("users_private").document(uid)
                .set(mapOf("guidelines" to mapOf(kind.field to n)), SetOptions.merge())
        }
    }
}
