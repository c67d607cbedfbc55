/*
 * Holds optimistic like and save states for reels, layered over the server's username lists. The
 * maps are Compose state, so reads recompose when they change. Overrides belong to one user, and
 * the first like or save by a different user clears all of them.
 */
package com.solnerix.app.util

import androidx.compose.runtime.mutableStateMapOf
import com.solnerix.app.domain.model.ReelItem
import java.util.HashMap

object ReelInteractions {

    private val likes = mutableStateMapOf<String, Boolean>()
    private val saves = mutableStateMapOf<String, Boolean>()

    private val likeSeq = HashMap<String, Int>()
    private val saveSeq = HashMap<String, Int>()

    private var who = ""

    private fun norm(u: String) = u.trim().lowercase()

    private fun forUser(me: String) {
        val k = norm(me)
        if (k != who) {
            likes.clear()
            saves.clear()
            likeSeq.clear()
            saveSeq.clear()
            who = k
        }
    }

    /**
     * An override applies only to the current user; anyone else gets the server list.
     */
    fun liked(r: ReelItem, me: String): Boolean =
        (if (norm(me) == who) likes[r.id] else null) ?: (norm(me) in r.likedByUsernames)
    fun saved(r: ReelItem, me: String): Boolean =
        (if (norm(me) == who) saves[r.id] else null) ?: (norm(me) in r.savedByUsernames)

    fun likeCount(r: ReelItem, me: String): Int {
        val base = norm(me) in r.likedByUsernames
        val now = liked(r, me)
        return (r.likedByUsernames.size + (if (now == base) 0 else if (now) 1 else -1)).coerceAtLeast(0)
    }

    fun like(reelId: String, me: String, on: Boolean): Int {
        forUser(me)
        likes[reelId] = on
        // Every toggle gets a new ticket, so a failure only undoes the latest toggle.
        val seq = (likeSeq[reelId] ?: 0) + 1
        likeSeq[reelId] = seq
        return seq
    }

    fun save(reelId: String, me: String, on: Boolean): Int {
        forUser(me)
        saves[reelId] = on
        val seq = (saveSeq[reelId] ?: 0) + 1
        saveSeq[reelId] = seq
        return seq
    }

    fun likeFailed(reelId: String, ticket: Int) {
        // The override is removed rather than inverted, so the reel falls back to the server list.
        if (likeSeq[reelId] == ticket) likes.remove(reelId)
    }

    fun saveFailed(reelId: String, ticket: Int) {
        if (saveSeq[reelId] == ticket) saves.remove(reelId)
    }
}
