/*
 * Reads creator-partner settings and status from Firestore and writes a partner application.
 * settings() loads thresholds that eligibility() applies to a CreatorData's window stats, and the
 * resulting Eligibility can be handed to submit(). submit() stores each newly picked photo as its
 * own verification_docs document, then merges the application into users_private/{uid}. status()
 * reads the users_private and moderation documents for one uid and turns their loosely typed maps
 * into an application, a decision, a monetized flag and earnings, defaulting missing or mistyped
 * fields instead of failing.
 */
package com.solnerix.app.data.creator

import android.content.Context
import android.net.Uri

import com.solnerix.app.data.session.CreatorData
import com.solnerix.app.data.session.VerificationStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import kotlinx.coroutines.tasks.await

/**
 * Creator Monetization — application + status against Firestore `users_private/{uid}`.
 * Earnings and payouts are only read here.
 */
object PartnerProgram {
    /**
     * A getter, so each use calls getInstance again rather than keeping a stored reference.
     */
    private val db get() = FirebaseFirestore.getInstance()

    /** Minimums read from /app_config/monetization; defaults when the document can't be read. */
    suspend fun settings(): PartnerSettings =
        runCatching { db.collection("app_config").document("monetization").get().await() }
            .getOrNull()?.let { s ->
                fun n(field: String, fallback: Long) =
                    (s.get("pathA") as? Map<*, *>)?.get(field)?.let { (it as? Number)?.toLong() } ?: fallback
                // Each field falls back on its own, so a document holding only windowDays = 7
                // gives a 7-day window with every other threshold at its default; a failed read
                // skips this block and returns PartnerSettings() instead.
                PartnerSettings(
                    windowDays = (s.getLong("windowDays") ?: 30).toInt(),
                    followersMode = s.getString("followersMode") ?: "gained",
                    aFollowers = n("followers", 2000), aViews = n("views", 50000),
                    bViews = ((s.get("pathB") as? Map<*, *>)?.get("views") as? Number)?.toLong() ?: 200_000,
                    cFollowers = ((s.get("pathC") as? Map<*, *>)?.get("followers") as? Number)?.toLong() ?: 5000,
                    currency = s.getString("currency") ?: "₹",
                    minPayout = s.getDouble("minPayout") ?: 500.0,
                    reapplyDays = (s.getLong("reapplyDays") ?: 30).toInt(),
                    minAge = (s.getLong("minAge") ?: 18).toInt(),
                )
            } ?: PartnerSettings()

    /** Past-window stats · a path is ok when every one of its parts meets its threshold. */
    fun eligibility(data: CreatorData, s: PartnerSettings): Eligibility {
        // Views are summed over the day keys that CreatorData returns for the configured window.
        val days = data.dayKeys(s.windowDays)
        val views = days.sumOf { data.viewsOn(it) }
        // "total" uses the current follower count; any other mode sums net follower changes per
        // day, floored at zero, so days of +30 and -50 report 0 rather than -20.
        val followers = if (s.followersMode == "total") data.followers.toLong()
        else days.sumOf { data.netFollowersOn(it) }.coerceAtLeast(0)
        // The label follows the mode so that path titles and part names match the number actually
        // measured.
        val fLabel = if (s.followersMode == "total") "Followers" else "New followers"
        // With the defaults, 6,000 new followers and 40,000 views fail A on views and fail B, but
        // pass C (6,000 ≥ 5,000). The "%,d" titles group digits using the default locale.
        val paths = listOf(
            EligibilityPath(
                "A", "${"%,d".format(s.aFollowers)} ${fLabel.lowercase()} + ${"%,d".format(s.aViews)} views",
                ok = followers >= s.aFollowers && views >= s.aViews,
                parts = listOf(
                    EligibilityPart(fLabel, followers, s.aFollowers),
                    EligibilityPart("Views", views, s.aViews),
                ),
            ),
            EligibilityPath(
                "B", "${"%,d".format(s.bViews)} views", ok = views >= s.bViews,
                parts = listOf(EligibilityPart("Views", views, s.bViews)),
            ),
            EligibilityPath(
                "C", "${"%,d".format(s.cFollowers)} ${fLabel.lowercase()}", ok = followers >= s.cFollowers,
                parts = listOf(EligibilityPart(fLabel, followers, s.cFollowers)),
            ),
        )
        return Eligibility(
            windowDays = s.windowDays, views = views, followers = followers, paths = paths,
        )
    }

    /**
     * Each read is wrapped separately, so if one document can't be fetched, its parts come back
     * null or false while the other document is still used.
     */
    suspend fun status(uid: String): PartnerStatus {
        val priv = runCatching { db.collection("users_private").document(uid).get().await() }.getOrNull()
        val mod = runCatching { db.collection("moderation").document(uid).get().await() }.getOrNull()
        val partner = (priv?.get("partner") as? Map<*, *>)?.let { app(it) }
        val decision = (mod?.get("partner") as? Map<*, *>)?.let {
            PartnerDecision(
                status = it["status"]?.toString().orEmpty(),
                message = it["message"]?.toString().orEmpty(),
                decidedAt = (it["decidedAt"] as? Number)?.toLong() ?: 0L,
                reapplyAfter = (it["reapplyAfter"] as? Number)?.toLong() ?: 0L,
            )
        }
        // Comparing with true makes a missing or null field count as not monetized.
        val monetized = mod?.getBoolean("monetized") == true
        val earnings = (priv?.get("earnings") as? Map<*, *>)?.let { earnings(it) }
        return PartnerStatus(partner, decision, monetized, earnings)
    }

    /**
     * Gives an empty string when the map is null or the key is absent.
     */
    private fun str(m: Map<*, *>?, k: String) = m?.get(k)?.toString().orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun app(m: Map<*, *>): PartnerApplication {
        // kyc and bank may be null; str() then yields blanks, and only country, idType and method
        // get non-blank defaults.
        val kyc = m["kyc"] as? Map<*, *>
        val bank = m["bank"] as? Map<*, *>
        val k = PartnerKyc(
            fullName = str(kyc, "fullName"), dob = str(kyc, "dob"),
            country = str(kyc, "country").ifBlank { "IN" },
            idType = str(kyc, "idType").ifBlank { "aadhaar" }, idNumber = str(kyc, "idNumber"),
            taxId = str(kyc, "taxId"), address = str(kyc, "address"), city = str(kyc, "city"),
            state = str(kyc, "state"), postalCode = str(kyc, "postalCode"),
            phone = str(kyc, "phone"), email = str(kyc, "email"),
        )
        val b = PartnerBank(
            method = str(bank, "method").ifBlank { "bank" }, holderName = str(bank, "holderName"),
            bankName = str(bank, "bankName"), accountNumber = str(bank, "accountNumber"),
            ifsc = str(bank, "ifsc"), swift = str(bank, "swift"),
            iban = str(bank, "iban"), upiId = str(bank, "upiId"),
        )
        // Entries with null values are dropped, and keys and values are turned into strings.
        val docs = ((kyc?.get("docs") as? Map<*, *>).orEmpty())
            .mapNotNull { (k, v) -> v?.toString()?.let { k.toString() to it } }.toMap()
        return PartnerApplication(k, b, docs, (m["submittedAt"] as? Number)?.toLong() ?: 0L)
    }

    @Suppress("UNCHECKED_CAST")
    private fun earnings(m: Map<*, *>): PartnerEarnings {
        fun d(k: String) = (m[k] as? Number)?.toDouble() ?: 0.0
        // Entries that aren't maps are skipped; the rest are ordered highest amount first.
        val byReel = ((m["byReel"] as? Map<*, *>).orEmpty()).mapNotNull { (id, v) ->
            (v as? Map<*, *>)?.let {
                ReelEarning(id.toString(), (it["amount"] as? Number)?.toDouble() ?: 0.0,
                    (it["views"] as? Number)?.toLong() ?: 0L, it["caption"]?.toString().orEmpty(),
                    it["videoUrl"]?.toString().orEmpty())
            }
        }.sortedByDescending { it.amount }
        // Payouts keep the stored list order; non-map items are skipped.
        val payouts = ((m["payouts"] as? List<*>).orEmpty()).mapNotNull { p ->
            (p as? Map<*, *>)?.let {
                PayoutRecord((it["amount"] as? Number)?.toDouble() ?: 0.0, it["currency"]?.toString().orEmpty(),
                    it["method"]?.toString().orEmpty(), it["reference"]?.toString().orEmpty(),
                    (it["paidAt"] as? Number)?.toLong() ?: 0L)
            }
        }
        // The currency falls back to ₹ only when the field is absent or null. Daily entries whose
        // value isn't a number are dropped.
        return PartnerEarnings(
            currency = m["currency"]?.toString() ?: "₹", rpm = d("rpm"), total = d("total"),
            paid = d("paid"), balance = d("balance"), minPayout = d("minPayout"),
            since = (m["since"] as? Number)?.toLong() ?: 0L,
            updatedAt = (m["updatedAt"] as? Number)?.toLong() ?: 0L,
            daily = ((m["daily"] as? Map<*, *>).orEmpty())
                .mapNotNull { (day, v) -> (v as? Number)?.toDouble()?.let { day.toString() to it } }.toMap(),
            byReel = byReel, payouts = payouts,
        )
    }

    /**
     * Stores the verification photos (encoded, in companion `verification_docs` docs) and writes the
     * application onto `users_private/{uid}`. Returns null on success, else a user-facing error.
     */
    suspend fun submit(
        context: Context,
        kyc: PartnerKyc,
        bank: PartnerBank,
        photos: Map<String, Uri>,          // freshly picked photos (docKey → uri)
        keptDocs: Map<String, String>,     // docKey → existing verification_docs id
        eligibility: Eligibility?,
        platform: String = "android",
    ): String? {
        // Failures are returned as user-facing message strings rather than thrown; null means the
        // application was written.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return "Please sign in again"
        val now = System.currentTimeMillis()

        // Starts from the kept document ids, so a freshly picked photo under the same key replaces
        // the kept id.
        val docRefs = keptDocs.toMutableMap<String, String>()
        // Photos upload one at a time. An early return leaves the already-uploaded
        // verification_docs in place without writing the application.
        for ((key, uri) in photos) {
            val b64 = VerificationStore.encodePhoto(context, uri)
                ?: return "Couldn't read that photo. Try another one."
            // document() with no path creates a reference with a generated id, which is what gets
            // recorded in docs.
            val ref = db.collection("verification_docs").document()
            val stored = kotlin.runCatching {
                ref.set(mapOf("uid" to uid, "image" to b64, "createdAt" to now)).await()
            }
            if (stored.isFailure) return "Couldn't upload the photo. Check your internet and try again."
            docRefs[key] = ref.id
        }

        // UPI stores only the holder name and UPI id. The bank form strips all whitespace from the
        // account number and IBAN and upper-cases the codes, so "gb82 west 1234" is stored as
        // "GB82WEST1234".
        val bankMap = if (bank.method == "upi")
            mapOf("method" to "upi", "holderName" to bank.holderName.trim(), "upiId" to bank.upiId.trim())
        else
            mapOf(
                "method" to "bank",
                "holderName" to bank.holderName.trim(),
                "bankName" to bank.bankName.trim(),
                "accountNumber" to bank.accountNumber.filterNot { it.isWhitespace() },
                "ifsc" to bank.ifsc.trim().uppercase(),
                "swift" to bank.swift.trim().uppercase(),
                "iban" to bank.iban.filterNot { it.isWhitespace() }.uppercase(),
            )

        // Only the ids of passing paths are recorded; a null eligibility writes an empty map.
        val eligMap = eligibility?.let {
            mapOf("views" to it.views, "followers" to it.followers, "paths" to it.paths.filter { p -> p.ok }.map { p -> p.id })
        } ?: emptyMap()

        // submittedAt and agreedAt share one timestamp, also written as partnerSubmittedAt at the
        // top level.
        val payload = mapOf(
            "status" to "submitted",
            "submittedAt" to now,
            "platform" to platform,
            "kyc" to mapOf(
                "fullName" to kyc.fullName.trim(), "dob" to kyc.dob.trim(),
                "country" to kyc.country, "idType" to kyc.idType, "idNumber" to kyc.idNumber.trim(),
                "taxId" to kyc.taxId.trim().uppercase(),
                "address" to kyc.address.trim(), "city" to kyc.city.trim(),
                "state" to kyc.state.trim(), "postalCode" to kyc.postalCode.trim(),
                "phone" to kyc.phone.trim(), "email" to kyc.email.trim(), "docs" to docRefs,
            ),
            "bank" to bankMap,
            "eligibility" to eligMap,
            "agreedAt" to now,
        )
        // mergeFields overwrites only these three fields, so other fields on the document, such as
        // earnings, stay intact. The partner map is replaced whole, which drops any fields an
        // earlier application held inside it.
        return kotlin.runCatching {
            db.collection("users_private").document(uid).set(
                mapOf("uid" to uid, "partner" to payload, "partnerSubmittedAt" to now),
                SetOptions.mergeFields("uid", "partner", "partnerSubmittedAt"),
            ).await()
        }.fold({ null }, { "Couldn't send the application. Check your internet and try again." })
    }
}
