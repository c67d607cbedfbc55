/*
 * Holds the coin constants and helpers for online archery rooms, which swap roles and turn a
 * loosely typed room map into a Room. Parsing never throws on a wrong type: fields that are absent
 * or of the wrong type fall back to defaults instead.
 */
package com.solnerix.app.presentation.games.archery.online

const val STARTER_COINS = 500
const val INVITE_BONUS = 500

/** Returns the opposite match role: "host" maps to "guest", anything else to "host". */
fun other(role: String) = if (role == "host") "guest" else "host"

/** Reads a room document's fields (as roomData and the updates write them) into a [Room]. */
fun parse(id: String, d: Map<String, Any?>): Room {
    fun player(v: Any?): Player? = (v as? Map<*, *>)?.let {
        Player(it["username"]?.toString() ?: "", it["name"]?.toString() ?: "", it["photo"]?.toString())
    }
    // Entries that are not maps are dropped, and missing numbers become 0; the result is ordered
    // by i, whatever order the list was stored in.
    fun shots(v: Any?): List<Shot> = (v as? List<*>).orEmpty().mapNotNull { s ->
        (s as? Map<*, *>)?.let {
            Shot((it["i"] as? Number)?.toInt() ?: 0, (it["p"] as? Number)?.toInt() ?: 0,
                (it["dx"] as? Number)?.toFloat() ?: 0f, (it["dy"] as? Number)?.toFloat() ?: 0f, it["hit"] == true)
        }
    }.sortedBy { it.i }
    // Values that are not a Number, such as numeric strings, count as absent.
    fun num(key: String) = d[key] as? Number
    return Room(
        id = id,
        code = d["code"]?.toString() ?: "",
        status = d["status"]?.toString() ?: "",
        stake = num("stake")?.toInt() ?: 0,
        distance = num("distance")?.toFloat() ?: 20f,
        wind = num("wind")?.toFloat() ?: 0f,
        arrows = num("arrows")?.toInt() ?: 5,
        isPrivate = d["isPrivate"] == true,
        createdAt = num("createdAt")?.toLong() ?: 0L,
        host = player(d["host"]) ?: Player(),
        guest = player(d["guest"]),
        hostShots = shots(d["hostShots"]),
        guestShots = shots(d["guestShots"]),
        hostDone = d["hostDone"] == true,
        guestDone = d["guestDone"] == true,
        hostLeft = d["hostLeft"] == true,
        guestLeft = d["guestLeft"] == true,
        hostSeen = num("hostSeen")?.toLong() ?: 0L,
        guestSeen = num("guestSeen")?.toLong() ?: 0L,
    )
}
