package com.solnerix.app.domain.model

/**
 * Every field has a default, so ReelItem() yields an empty public reel.
 */
data class ReelItem(
    val id: String = "",
    val ownerUsername: String = "",
    val ownerName: String = "",
    val ownerPhotoUri: String? = null,
    val videoUrl: String = "",
    val caption: String = "",
    val hashtags: List<String> = emptyList(),
    val createdAtMillis: Long = 0L,
    val likedByUsernames: List<String> = emptyList(),
    val commentCount: Int = 0,
    val shareCount: Int = 0,
    val savedByUsernames: List<String> = emptyList(),
    val taggedUsernames: List<String> = emptyList(),
    val stats: ReelStats = ReelStats(),
    val collaborators: List<String> = emptyList(),
    val collabInvites: List<String> = emptyList(),
    val location: String = "",
    // Per-reel privacy: "public" | "friends" | "private" (default public), plus
    // per-reel toggles.
    val visibility: String = "public",
    val hideLikes: Boolean = false,
    val hideShares: Boolean = false,
    val commentsOff: Boolean = false,
    val allowDownload: Boolean = true,
    val highQuality: Boolean = false,
    // Owner's account is set to private (followers-only).
    val ownerPrivate: Boolean = false,
    val boost: ReelBoost? = null,
    val category: String = "",
    val language: String = "",
    val region: String = "",
    val adminCategory: String = "",
    val topicVotes: Map<String, Double> = emptyMap(),
    val countryViews: Map<String, Long> = emptyMap(),
    val regionViews: Map<String, Long> = emptyMap(),
    val aiCategory: String = "",
    val aiSecond: String = "",
    val aiLanguage: String = "",
    val aiConfidence: Double = 0.0,
    val aiCaptionMatches: Boolean = true,
    val viewsToday: Long = 0L,
    val viewsYesterday: Long = 0L,
    val adId: String = "",
) {
    /** Live boost when actually running, else null. */
    val activeBoost: ReelBoost? get() = boost?.takeIf { it.isRunning() }

    /**
     * Whether a viewer may see this reel, comparing normalized handles.
     * [viewerFollowing] is the set of handles the viewer follows; the owner
     * and [collaborators] always pass.
     */
    fun visibleTo(viewer: String, viewerFollowing: Collection<String>): Boolean {
        val v = viewer.trim().lowercase()
        val owner = ownerUsername.trim().lowercase()
        // A blank viewer never matches, even when ownerUsername is blank.
        if (v.isNotBlank() && v == owner) return true
        // Collaborator entries are compared case-insensitively but are not trimmed.
        if (collaborators.any { it.equals(v, ignoreCase = true) }) return true
        // Owner's account is private (only viewers who follow the owner see it).
        if (ownerPrivate && visibility != "private") {
            // Any visibility except "private" becomes followers-only here, so a "public" reel of a
            // private owner is hidden from non-followers. "private" falls through to the when
            // below and is denied.
            return viewerFollowing.any { it.trim().lowercase() == owner }
        }
        // Unrecognized visibility strings, including empty, are treated as public.
        return when (visibility) {
            "private" -> false
            "friends" -> viewerFollowing.any { it.trim().lowercase() == owner }
            else -> true
        }
    }
}
