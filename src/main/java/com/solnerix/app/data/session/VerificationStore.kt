/*
 * Files verification badge requests in Firestore and streams their state back to the signed-in
 * user. latest() listens to every request carrying the caller's uid and emits the one with the
 * highest createdAt. encodePhoto turns a picked image into Base64 text small enough to store.
 * submit takes that text as photoBase64 and writes the request, plus an optional document record
 * under the same id, in one batch.
 */
package com.solnerix.app.data.session

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Verification requests — the user asks for a badge here, with proof
 * (name + links + an optional id/document photo). The app can't grant
 * a badge itself: it files one document in `verification_requests`
 * for review.
 */
object VerificationStore {

    /**
     * A getter, so every use calls FirebaseFirestore.getInstance() again rather than caching it in
     * a field.
     */
    private val db get() = FirebaseFirestore.getInstance()
    const val RETRY_DAYS = 30

    /**
     * linkedMapOf keeps insertion order, so iterating always gives creator, scholar, organization.
     */
    val types = linkedMapOf(
        "creator" to "Creator — you make Islamic content",
        "scholar" to "Scholar — imam, teacher or student of knowledge",
        "organization" to "Organization — masjid, school or charity"
    )

    /**
     * Fields missing from a stored record map to defaults: status becomes "pending", text fields
     * become empty and times become 0.
     */
    data class Request(
        val id: String,
        val type: String,
        val status: String,
        val reply: String,
        val badgeType: String,
        val createdAt: Long,
        val decidedAt: Long
    )

    /** Live state of the caller's latest request. */
    fun latest(): Flow<Request?> = callbackFlow {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // When signed out, the flow emits a single null and then stays open without a listener
        // until the collector cancels.
        if (uid == null) { trySend(null); awaitClose { }; return@callbackFlow }
        val reg = db.collection("verification_requests")
            .whereEqualTo("uid", uid)
            .addSnapshotListener { snap, err ->
                if (err != null || snap == null) { trySend(null); return@addSnapshotListener }
                val reqs = snap.documents.map { d ->
                    Request(
                        d.id,
                        d.getString("type").orEmpty(),
                        d.getString("status") ?: "pending",
                        d.getString("reply").orEmpty(),
                        d.getString("badgeType").orEmpty(),
                        d.getLong("createdAt") ?: 0L,
                        d.getLong("decidedAt") ?: 0L
                    )
                }
                // The query has no ordering, so the newest request is picked here. An empty result
                // gives null, and a missing createdAt counts as 0, so that request sorts as the
                // oldest.
                trySend(reqs.maxByOrNull { it.createdAt })
            }
        // Detaches the Firestore listener when the collector cancels.
        awaitClose { reg.remove() }
    }

    /**
     * Downscale + JPEG-compress the picked ID photo, stepping down size and
     * quality until the Base64 text fits. Only the document record in
     * /verification_docs holds the image; the request stores
     * name/type/links/status only.
     */
    suspend fun encodePhoto(context: Context, uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            // A bounds-only decode reads the image size without allocating pixels.
            val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use {
                android.graphics.BitmapFactory.decodeStream(it, null, bounds)
            }
            var sample = 1
            // Halves the resolution until the longest side is at most 2560. For example, 6000 px
            // gives 6000, then 3000, then 1500, so sample is 4. A failed bounds decode leaves the
            // size at -1, and sample stays 1.
            while (max(bounds.outWidth, bounds.outHeight) / sample > 2560) sample *= 2
            val raw = context.contentResolver.openInputStream(uri)?.use {
                android.graphics.BitmapFactory.decodeStream(
                    it, null, android.graphics.BitmapFactory.Options().apply { inSampleSize = sample }
                )
            } ?: return@runCatching null
            for ((dim, q) in listOf(1280 to 72, 960 to 62, 640 to 52)) {
                // For example, a 1500x1000 bitmap at dim 1280 scales by about 0.853 to 1279x853;
                // images already smaller are kept as they are.
                val scale = min(1f, dim / max(raw.width, raw.height).toFloat())
                val bmp = if (scale < 1f) Bitmap.createScaledBitmap(
                    raw, (raw.width * scale).toInt(), (raw.height * scale).toInt(), true
                ) else raw
                val bytes = ByteArrayOutputStream().also { out ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, q, out)
                }.toByteArray()
                val s = Base64.encodeToString(bytes, Base64.NO_WRAP)
                // Returns the first attempt under 850,000 characters. If all three steps are too
                // large, the result is null, and any thrown exception also becomes null through
                // getOrNull.
                if (s.length < 850_000) return@runCatching s
            }
            null
        }.getOrNull()
    }

    suspend fun submit(
        username: String,
        type: String,
        fullName: String,
        about: String,
        links: List<String>,
        photoBase64: String?
    ): Boolean {
        // With no signed-in user, nothing is written and the call reports failure.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return false
        val now = System.currentTimeMillis()
        // document() generates the id on the device, so the document record can reuse it before
        // anything is committed.
        val requestRef = db.collection("verification_requests").document()
        return runCatching {
            db.batch().let { b ->
                b.set(requestRef, mapOf(
                    "uid" to uid,
                    "username" to username,
                    "type" to type,
                    "fullName" to fullName.trim().take(80),
                    "about" to about.trim().take(1000),
                    "links" to links.map { it.trim().take(200) }.filter { it.isNotBlank() }.take(3),
                    "status" to "pending",
                    "createdAt" to now,
                    "platform" to "android",
                    "hasDocument" to (photoBase64 != null)
                ))
                if (photoBase64 != null) {
                    // The record is keyed by the request's id, which ties the two documents
                    // together.
                    b.set(db.collection("verification_docs").document(requestRef.id), mapOf(
                        "uid" to uid,
                        "image" to photoBase64,
                        "createdAt" to now
                    ))
                }
                // The batch writes both documents or neither; await suspends until the commit
                // finishes, and any failure turns into false.
                b.commit()
            }.await()
        }.isSuccess
    }
}
