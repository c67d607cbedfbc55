/*
 * Turns the advertiser endpoints into suspend functions that return data classes. Each public
 * function goes through call, which needs a signed-in Firebase user and the base URL read once
 * from Firestore. Parsing uses opt accessors, so missing fields become zeros, empty strings or
 * empty collections instead of errors. The only shared state is the cached base: the first request
 * pays for a Firestore read and later ones reuse it. Failures reach callers as ApiError, except in
 * events, which discards them.
 */
package com.solnerix.app.data.creator

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Client for the app's ads API (advertiser wallet and campaigns). It resolves
 * the API base lazily from the `app_config/api` Firestore doc, signs the request
 * with the user's Firebase ID token, and maps non-2xx responses onto [ApiError]
 * so the UI can surface a clean message. Requests run off the main thread.
 */
object AdsApi {

    /**
     * code is the HTTP status, 401 when no user is signed in, 503 when no base is configured, and
     * 0 for connection failures; need and needPhone are copied from the error body's fields of the
     * same names.
     */
    class ApiError(message: String, val code: Int = 0, val need: Double = 0.0, val needPhone: Boolean = false) : Exception(message)

    /**
     * Holds the base without trailing slashes and is set only after a non-blank read, so a failed
     * or empty lookup is tried again on the next request.
     */
    private var base: String? = null

    private suspend fun base(): String {
        base?.let { return it }
        // A Firestore failure or a missing field turns into a blank result and then a 503
        // ApiError, so no Firestore exception reaches callers; trimming the slash keeps "host/" +
        // "/api/..." from producing a double slash.
        val fromConfig = runCatching {
            FirebaseFirestore.getInstance().collection("app_config").document("api").get().await().getString("base")
        }.getOrNull().orEmpty().trimEnd('/')
        if (fromConfig.isBlank()) throw ApiError("Ads aren't available yet. Please try again later.", 503)
        base = fromConfig
        return fromConfig
    }

    private suspend fun call(method: String, path: String, body: JSONObject? = null): JSONObject = withContext(Dispatchers.IO) {
        // getIdToken(false) takes the cached token without forcing a refresh; with no current
        // user, nothing goes over the network.
        val idToken = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token
            ?: throw ApiError("Please sign in again", 401)
        // base() is called inside the IO context, so its Firestore await also runs off the main
        // thread.
        val url = URL(base() + path)
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = 15000
            readTimeout = 30000
            setRequestProperty("Authorization", "Bearer $idToken")
            setRequestProperty("Accept", "application/json")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }
        }
        try {
            // The body must be written before responseCode is read, because reading the status
            // sends the request.
            if (body != null) conn.outputStream.use { it.write(body.toString().toByteArray()) }
            val status = conn.responseCode
            // Non-2xx replies are read from errorStream, which can be null, so an empty text is
            // used in that case.
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            // A non-JSON or empty body becomes an empty object, so the status check below still
            // runs.
            val json = runCatching { JSONObject(text) }.getOrElse { JSONObject() }
            if (status !in 200..299) {
                // The server's "error" text is used when present; otherwise a 502 reads "Something
                // went wrong (502). Try again."
                throw ApiError(
                    json.optString("error").ifBlank { "Something went wrong ($status). Try again." },
                    status,
                    json.optDouble("need", 0.0),
                    json.optBoolean("needPhone", false)
                )
            }
            json
        } catch (e: ApiError) {
            // Rethrown as is, so the generic catch below does not turn server errors into
            // connection messages.
            throw e
        } catch (e: Exception) {
            // Any I/O or other failure is reported as a connectivity problem.
            throw ApiError("No connection. Check your internet and try again.")
        } finally {
            // Runs after success and after every failure, releasing the connection either way.
            conn.disconnect()
        }
    }

    // ---- Models ----

    /** Per-key money values; empty when the object is missing. */
    private fun money(o: JSONObject?): Map<String, Double> =
        o?.keys()?.asSequence()?.associateWith { o.optDouble(it, 0.0) } ?: emptyMap()

    data class Wallet(
        val currency: String,
        val balance: Double,
        val held: Double,
        val spent: Double,
        val toppedUp: Double,
        val gstPaid: Double,
    )

    data class Txn(val kind: String, val amount: Double, val note: String, val at: Long, val currency: String)

    data class Prices(
        val gst: Double,
        val minTopup: Map<String, Double>,
        val minDaily: Map<String, Double>,
        val cpm: Map<String, Map<String, Double>>,
        val notificationCost: Map<String, Double>,
        val maxDays: Int,
    )

    /**
     * Each field falls back to 0.0, or to an empty string for currency, when the key is absent.
     */
    private fun wallet(o: JSONObject) = Wallet(
        o.optString("currency"), o.optDouble("balance", 0.0), o.optDouble("held", 0.0),
        o.optDouble("spent", 0.0), o.optDouble("toppedUp", 0.0), o.optDouble("gstPaid", 0.0)
    )

    data class WalletInfo(val wallet: Wallet, val txns: List<Txn>, val prices: Prices, val payments: Boolean)

    /**
     * The GET reply carries the wallet, the transaction list, the price settings and a payments
     * flag together; settings fall back to gst 18.0 and maxDays 60.
     */
    suspend fun wallet(): WalletInfo {
        val j = call("GET", "/api/app/ads/wallet")
        val s = j.optJSONObject("settings") ?: JSONObject()
        val c = s.optJSONObject("cpm")
        val txArr = j.optJSONArray("txns") ?: JSONArray()
        // Unlike the opt calls, getJSONObject throws JSONException when an entry is not an object,
        // and that exception is not converted, because parsing runs outside call.
        val txns = (0 until txArr.length()).map { i ->
            val e = txArr.getJSONObject(i)
            Txn(e.optString("kind"), e.optDouble("amount", 0.0), e.optString("note"), e.optLong("at"), e.optString("currency"))
        }
        return WalletInfo(
            wallet = wallet(j.optJSONObject("wallet") ?: JSONObject()),
            txns = txns,
            prices = Prices(
                gst = s.optDouble("gst", 18.0),
                minTopup = money(s.optJSONObject("minTopup")),
                minDaily = money(s.optJSONObject("minDaily")),
                cpm = c?.let { co -> co.keys().asSequence().associateWith { money(co.optJSONObject(it)) } } ?: emptyMap(),
                notificationCost = money(s.optJSONObject("notificationCost")),
                maxDays = s.optInt("maxDays", 60),
            ),
            payments = j.optBoolean("payments", false),
        )
    }

    /** Start a wallet top-up; returns the hosted checkout URL to open. */
    suspend fun topup(amount: Double, currency: String, phone: String): String {
        val j = call("POST", "/api/app/ads/topup", JSONObject().put("amount", amount).put("currency", currency).put("phone", phone))
        // If the reply has no checkoutUrl, the caller gets an empty string, not an error.
        return j.optString("checkoutUrl")
    }

    /**
     * daily maps each day key to (impressions, spend); stepsDone counts only the steps entries
     * whose value is true.
     */
    data class Campaign(
        val id: String, val name: String, val reelId: String, val videoUrl: String, val headline: String,
        val action: String, val actionValue: String, val placements: List<String>, val audience: JSONObject,
        val startMillis: Long, val endMillis: Long, val status: String, val currency: String,
        val dailyBudget: Double, val budget: Double, val spent: Double, val notifyMax: Long,
        val submittedAt: Long, val message: String, val ownerPaused: Boolean,
        val impressions: Long, val clicks: Long, val notifications: Long,
        val daily: Map<String, Pair<Long, Double>>, val stepsDone: Int,
    ) {
        /**
         * A percentage: 3 clicks over 200 impressions gives 1.5; with no impressions it returns
         * 0.0 instead of dividing by zero.
         */
        val ctr: Double get() = if (impressions > 0) clicks * 100.0 / impressions else 0.0
    }

    /**
     * Missing stats, daily, steps or placements sections are replaced by empty JSON, so the
     * counters come out as 0 and the lists and maps as empty.
     */
    private fun campaign(o: JSONObject): Campaign {
        val st = o.optJSONObject("stats") ?: JSONObject()
        val da = o.optJSONObject("daily") ?: JSONObject()
        val stp = o.optJSONObject("steps") ?: JSONObject()
        val pl = o.optJSONArray("placements") ?: JSONArray()
        return Campaign(
            id = o.optString("id"), name = o.optString("name"), reelId = o.optString("reelId"),
            videoUrl = o.optString("videoUrl"), headline = o.optString("headline"),
            action = o.optString("action"), actionValue = o.optString("actionValue"),
            placements = (0 until pl.length()).map { pl.optString(it) },
            audience = o.optJSONObject("audience") ?: JSONObject(),
            startMillis = o.optLong("startMillis"), endMillis = o.optLong("endMillis"),
            status = o.optString("status"), currency = o.optString("currency"),
            dailyBudget = o.optDouble("dailyBudget", 0.0), budget = o.optDouble("budget", 0.0),
            spent = o.optDouble("spent", 0.0), notifyMax = o.optLong("notifyMax"),
            submittedAt = o.optLong("submittedAt"), message = o.optString("message"),
            ownerPaused = o.optBoolean("ownerPaused"),
            impressions = st.optLong("impressions"), clicks = st.optLong("clicks"), notifications = st.optLong("notifications"),
            daily = da.keys().asSequence().associateWith { day ->
                val v = da.optJSONObject(day); (v?.optLong("impressions") ?: 0L) to (v?.optDouble("spend", 0.0) ?: 0.0)
            },
            stepsDone = stp.keys().asSequence().count { stp.optBoolean(it) },
        )
    }

    /**
     * One request returns both the campaign list and the wallet, parsed with the same wallet
     * mapper as the wallet endpoint.
     */
    suspend fun campaigns(): Pair<List<Campaign>, Wallet> {
        val j = call("GET", "/api/app/ads/campaigns")
        val arr = j.optJSONArray("campaigns") ?: JSONArray()
        val list = (0 until arr.length()).map { campaign(arr.getJSONObject(it)) }
        return list to wallet(j.optJSONObject("wallet") ?: JSONObject())
    }

    /** Creates a campaign. Returns the campaign id. */
    suspend fun create(body: JSONObject): String = call("POST", "/api/app/ads/campaigns", body).optString("id")

    /** Posts [action] for the campaign [id]. */
    suspend fun action(id: String, action: String) {
        // action becomes the last path segment, so id "c1" with "x" posts to
        // /api/app/ads/campaigns/c1/x; the empty object makes call send a JSON body.
        call("POST", "/api/app/ads/campaigns/$id/$action", JSONObject())
    }

    /** Audience estimate for the targeting: (audience, activeWeekly). */
    suspend fun estimate(audience: JSONObject): Pair<Int, Int> {
        val j = call("POST", "/api/app/ads/estimate", JSONObject().put("audience", audience))
        // A missing count comes back as 0.
        return j.optInt("audience") to j.optInt("activeWeekly")
    }

    /** Records ad events in one batch; failures are ignored. */
    suspend fun events(list: List<Triple<String, String, String>>) {
        // An empty batch returns before asking for a token or opening a connection.
        if (list.isEmpty()) return
        val arr = JSONArray()
        list.forEach { (id, type, placement) ->
            arr.put(JSONObject().put("id", id).put("type", type).put("placement", placement))
        }
        // runCatching discards every failure, including ApiError, so recording events never throws
        // to the caller.
        runCatching { call("POST", "/api/app/ads/events", JSONObject().put("events", arr)) }
    }
}
