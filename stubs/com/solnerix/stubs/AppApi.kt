/*
 * Stand-in for the app API whose base the Firestore document app_config/api names (LiveApi, CallApi,
 * AdsApi, Blocks, the support notices). The caller is the user whose id the Bearer token carries. Blocks are recorded for
 * real in users_private, as the app reads them; a call that ends, is declined or goes unanswered leaves an entry in
 * each side's call_log. Live and call tickets name a media server that can't
 * be had (LiveKit): connecting to it fails as it would offline. The ads and payment side is a billing
 * service: it answers unpaid (no payments, an empty wallet, a top-up refused), keeps campaigns as they
 * are created, counts the impressions and clicks the app reports on them, and estimates an audience from the users it can see.
 */
package com.solnerix.stubs

import android.util.Base64
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object AppApi {
    /** Where a live or call ticket sends the app: nothing listens there. */
    private const val MEDIA_SERVER = "ws://127.0.0.1:9"

    private val campaigns = ConcurrentHashMap<String, MutableList<JSONObject>>()
    private val db get() = FirebaseFirestore.getInstance()

    fun handle(ex: HttpExchange) {
        val uid = runCatching {
            Base64.decode(ex.requestHeaders.getFirst("Authorization").removePrefix("Bearer "), Base64.URL_SAFE).decodeToString().substringBefore(':')
        }.getOrNull()
        if (uid.isNullOrBlank()) return ex.error(401, "Please sign in again")
        val path = ex.requestURI.path.removePrefix("/api/app")
        val body = ex.body()
        when {
            path == "/live/config" -> ex.json(200, JSONObject().put("ready", true).put("enabled", true))
            path == "/live/start" -> ex.json(200, startLive(uid, body.optString("title")))
            path == "/live/join" -> ex.json(200, ticket("live", live(body.optString("liveId"))))
            path == "/live/end" -> ex.json(200, endLive(body.optString("liveId")))
            path == "/live/report" -> { db.collection("reports").add(mapOf("liveId" to body.optString("liveId"), "reason" to body.optString("reason"), "note" to body.optString("note"), "by" to uid)); ex.json(200, JSONObject()) }
            path.startsWith("/call/") -> call(ex, uid, path.removePrefix("/call/"), body)
            path == "/block" -> ex.json(200, block(uid, body.optString("username"), body.optBoolean("block")))
            path.startsWith("/ads/") -> ads(ex, uid, path.removePrefix("/ads/"), body)
            // Support: the tickets themselves are in Firestore; a staff notice is recorded, a sync has nothing to do here.
            path == "/support/notify" -> { db.collection("support_notices").add(mapOf("by" to uid, "name" to body.optString("name"), "subject" to body.optString("subject"))); ex.json(200, JSONObject()) }
            path == "/support/sync" -> ex.json(200, JSONObject())
            else -> ex.error(404, "Not found")
        }
    }

    private fun user(uid: String): Map<String, Any?> =
        runCatching { Tasks.await(db.collection("users").document(uid).get()).data }.getOrNull().orEmpty()

    private fun uidOf(username: String): String? = runCatching {
        Tasks.await(db.collection("users").whereEqualTo("username", username).get()).documents.firstOrNull()?.id
            ?: Tasks.await(db.collection("users").whereEqualTo("username", "@" + username.removePrefix("@")).get()).documents.firstOrNull()?.id
    }.getOrNull()

    private fun live(id: String): JSONObject =
        JSONObject(runCatching { Tasks.await(db.collection("lives").document(id).get()).data }.getOrNull().orEmpty()).put("id", id)

    private fun ticket(key: String, o: JSONObject) =
        JSONObject().put(key, o).put("url", MEDIA_SERVER).put("token", UUID.randomUUID().toString()).put("maxMinutes", 60)

    private fun startLive(uid: String, title: String): JSONObject {
        val u = user(uid)
        val id = UUID.randomUUID().toString()
        val doc = mapOf(
            "hostUsername" to (u["username"] ?: ""), "hostName" to "${u["firstName"] ?: ""} ${u["lastName"] ?: ""}".trim(),
            "hostPhoto" to (u["profilePhotoUri"] ?: ""), "title" to title, "status" to "live",
            "startedAt" to System.currentTimeMillis(), "viewerCount" to 0, "likes" to 0,
        )
        Tasks.await(db.collection("lives").document(id).set(doc))
        return ticket("live", JSONObject(doc).put("id", id))
    }

    private fun endLive(id: String): JSONObject {
        val l = live(id)
        Tasks.await(db.collection("lives").document(id).set(mapOf("status" to "ended", "endedAt" to System.currentTimeMillis()), SetOptions.merge()))
        return JSONObject().put("summary", JSONObject()
            .put("durationSec", (System.currentTimeMillis() - l.optLong("startedAt", System.currentTimeMillis())) / 1000)
            .put("peakViewers", l.optInt("viewerCount")).put("totalViewers", l.optInt("viewerCount"))
            .put("likes", l.optInt("likes")).put("comments", 0))
    }

    private fun call(ex: HttpExchange, uid: String, action: String, body: JSONObject) {
        val calls = db.collection("calls")
        if (action == "start") {
            val callee = body.optString("to")
            val calleeUid = uidOf(callee) ?: return ex.error(404, "That account doesn't exist.")
            val them = user(calleeUid)
            val id = UUID.randomUUID().toString()
            val me = user(uid)
            val doc = mapOf(
                "callerUsername" to (me["username"] ?: ""), "callerName" to "${me["firstName"] ?: ""} ${me["lastName"] ?: ""}".trim(),
                "callerPhoto" to (me["profilePhotoUri"] ?: ""), "callerUid" to uid, "calleeUid" to calleeUid, "calleeUsername" to callee,
                "calleeName" to "${them["firstName"] ?: ""} ${them["lastName"] ?: ""}".trim(), "calleePhoto" to (them["profilePhotoUri"] ?: ""),
                "video" to body.optBoolean("video"), "status" to "ringing", "createdAt" to System.currentTimeMillis(),
            )
            Tasks.await(calls.document(id).set(doc))
            return ex.json(200, ticket("call", JSONObject(doc).put("id", id)))
        }
        val id = body.optString("callId")
        val doc = runCatching { Tasks.await(calls.document(id).get()).data }.getOrNull()
            ?: return ex.error(410, "The call has ended.", "ended" to true)
        if (doc["status"] == "ended" || doc["status"] == "declined") return ex.error(410, "The call has ended.", "ended" to true)
        val status = mapOf("answer" to "answered", "ring" to "ringing", "decline" to "declined", "end" to "ended")[action]
            ?: return ex.error(404, "Not found")
        val now = System.currentTimeMillis()
        Tasks.await(calls.document(id).set(mapOf("status" to status) + (if (action == "answer") mapOf("answeredAt" to now) else emptyMap()), SetOptions.merge()))
        if (action == "decline" || action == "end") logCall(id, doc, if (action == "decline") "declined" else if (doc["status"] == "answered") "answered" else "missed", now)
        ex.json(200, if (action == "answer") ticket("call", JSONObject(doc).put("id", id)) else JSONObject().put("url", MEDIA_SERVER))
    }

    /** An entry in each side's call history (call_log/{uid}/items), as the calls screen and the chat's call chip read it. */
    private fun logCall(id: String, doc: Map<String, Any?>, result: String, now: Long) {
        val caller = doc["callerUid"] as? String ?: return
        val callee = doc["calleeUid"] as? String ?: return
        val answeredAt = (doc["answeredAt"] as? Number)?.toLong() ?: now
        val entry = mapOf(
            "result" to result, "kind" to if (doc["video"] == true) "video" else "audio", "at" to doc["createdAt"],
            "durationSec" to if (result == "answered") (now - answeredAt) / 1000 else 0L,
        )
        for ((me, peer, direction) in listOf(Triple(caller, callee, "out"), Triple(callee, caller, "in"))) {
            val p = user(peer)
            val peerUsername = (p["username"] as? String).orEmpty().trim().lowercase()
            val following = (user(me)["followingUsernames"] as? List<*>).orEmpty()
            Tasks.await(db.collection("call_log").document(me).collection("items").document(id).set(entry + mapOf(
                "direction" to direction, "peerUsername" to peerUsername,
                "peerName" to "${p["firstName"] ?: ""} ${p["lastName"] ?: ""}".trim(), "peerPhoto" to (p["profilePhotoUri"] ?: ""),
                "stranger" to following.none { it.toString().equals(peerUsername, ignoreCase = true) },
            )))
        }
    }

    private fun block(uid: String, username: String, block: Boolean): JSONObject {
        val name = username.trim().lowercase()
        val me = (user(uid)["username"] as? String).orEmpty().lowercase()
        val change: (Any) -> Any = { v -> if (block) FieldValue.arrayUnion(v) else FieldValue.arrayRemove(v) }
        Tasks.await(db.collection("users_private").document(uid).set(mapOf("blockedUsernames" to change(name)), SetOptions.merge()))
        uidOf(name)?.let { Tasks.await(db.collection("users_private").document(it).set(mapOf("blockedByUsernames" to change(me)), SetOptions.merge())) }
        return JSONObject().put("ok", true)
    }

    private fun wallet() = JSONObject().put("currency", "BDT").put("balance", 0.0).put("held", 0.0)
        .put("spent", 0.0).put("toppedUp", 0.0).put("gstPaid", 0.0)

    private fun ads(ex: HttpExchange, uid: String, path: String, body: JSONObject) {
        val mine = campaigns.getOrPut(uid) { mutableListOf() }
        when {
            path == "wallet" -> ex.json(200, JSONObject().put("wallet", wallet()).put("txns", JSONArray()).put("payments", false)
                .put("settings", JSONObject().put("gst", 18.0).put("maxDays", 60)
                    .put("minTopup", JSONObject().put("BDT", 500.0)).put("minDaily", JSONObject().put("BDT", 100.0))))
            path == "topup" -> ex.error(402, "Payments aren't available.")
            path == "campaigns" && ex.requestMethod == "GET" ->
                ex.json(200, JSONObject().put("campaigns", JSONArray(mine)).put("wallet", wallet()))
            path == "campaigns" -> {
                val id = UUID.randomUUID().toString()
                mine += JSONObject(body.toString()).put("id", id).put("status", "pending").put("submittedAt", System.currentTimeMillis())
                ex.json(200, JSONObject().put("id", id))
            }
            path.startsWith("campaigns/") -> {
                val (id, action) = path.removePrefix("campaigns/").split('/').let { it[0] to it.getOrElse(1) { "" } }
                val c = mine.firstOrNull { it.optString("id") == id } ?: return ex.error(404, "No such campaign.")
                when (action) {
                    "pause" -> c.put("ownerPaused", true)
                    "resume" -> c.put("ownerPaused", false)
                    "delete" -> mine.remove(c)
                    else -> c.put("status", action)
                }
                ex.json(200, JSONObject())
            }
            path == "estimate" -> ex.json(200, estimate(body.optJSONObject("audience") ?: JSONObject()))
            path == "events" -> {
                // Each impression or click the app reports counts on its campaign's stats, as the ads manager reads them.
                val events = body.optJSONArray("events") ?: JSONArray()
                for (i in 0 until events.length()) {
                    val e = events.getJSONObject(i)
                    val key = mapOf("impression" to "impressions", "click" to "clicks")[e.optString("type")] ?: continue
                    val c = campaigns.values.flatten().firstOrNull { it.optString("id") == e.optString("id") } ?: continue
                    val stats = c.optJSONObject("stats") ?: JSONObject().also { c.put("stats", it) }
                    stats.put(key, stats.optLong(key) + 1)
                }
                ex.json(200, JSONObject())
            }
            else -> ex.error(404, "Not found")
        }
    }

    /** How many users the audience's gender and age range reach, and how many of them were active this week. */
    private fun estimate(audience: JSONObject): JSONObject {
        val users = runCatching { Tasks.await(db.collection("users").get()).documents.map { it.data.orEmpty() } }.getOrDefault(emptyList())
        val gender = audience.optString("gender").lowercase()
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        val minAge = audience.optInt("minAge", 0)
        val maxAge = audience.optInt("maxAge", 200)
        val reached = users.filter { u ->
            val age = (u["dobYear"] as? String)?.toIntOrNull()?.let { year - it }
            (gender.isBlank() || gender == "all" || (u["gender"] as? String).orEmpty().lowercase() == gender) &&
                (age == null || age in minAge..maxAge)
        }
        val weekAgo = System.currentTimeMillis() - 7 * 24 * 3600_000L
        return JSONObject().put("audience", reached.size)
            .put("activeWeekly", reached.count { ((it["lastActiveMillis"] as? Number)?.toLong() ?: 0L) > weekAgo })
    }
}
