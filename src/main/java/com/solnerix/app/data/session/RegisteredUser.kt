/*
 * Holds one user's profile as an immutable data class in which every constructor parameter has a
 * default, so an instance can be built with no arguments and changed through copy. The follower
 * and following totals are not stored but derived from the username lists, so they always match
 * those lists.
 */
package com.solnerix.app.data.session

/** Registered user profile. Follows are stored as usernames. */
data class RegisteredUser(
    val uid: String = "",
    val authEmail: String = "",
    val fcmToken: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val dobDay: String = "",
    val dobMonth: String = "",
    val dobYear: String = "",
    val gender: String = "",
    val username: String = "",
    val profilePhotoUri: String? = null,
    val bannerPhotoUri: String? = null,
    val bioLink: String = "",
    val bioLinkTitle: String = "",
    val profileStoryUrl: String? = null,
    val profileStoryUpdatedAt: Long = 0L,
    val mobileOrEmail: String = "",
    val bio: String = "A Muslim • Learner • Building a better tomorrow 🌱",
    val joinDate: String = "",
    val reelsCount: Int = 0,
    val postsCount: Int = 0,
    val imanScore: Int = 0,
    val gamesPlayed: Int = 0,
    val deenStreakDays: Int = 0,
    val totalImanTrack: Int = 0,
    val savedPostIds: List<String> = emptyList(),
    val likedPostIds: List<String> = emptyList(),
    val taggedPostIds: List<String> = emptyList(),
    val followingUsernames: List<String> = emptyList(),
    val followerUsernames: List<String> = emptyList(),
    val lastActiveMillis: Long = 0L,
    val privateAccount: Boolean = false,
    /** Story visibility audience; defaults to "everyone". */
    val storyAudience: String = "everyone",
    val nameChangedAt: Long = 0L,
) {
    /**
     * Recomputed on each access as a getter, so it is outside the constructor, equals and copy;
     * duplicate usernames are each counted, so ["a", "a"] gives 2.
     */
    val followersCount: Int get() = followerUsernames.size
    /**
     * Like followersCount, it reads the list size on each access; the default empty list gives 0.
     */
    val followingCount: Int get() = followingUsernames.size
}
