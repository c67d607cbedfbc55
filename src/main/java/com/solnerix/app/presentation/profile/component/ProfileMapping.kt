/*
 * Turns session data into the models the profile screens draw. A reel becomes a grid tile, with
 * its caption used as both the title and the full caption and its views shown as a compact count.
 * A registered account becomes a UserProfile whose name falls back to the username, whose handle
 * always starts with exactly one @, and whose stats come from the passed reels and the account's
 * counters. Neither mapping keeps any state.
 */
package com.solnerix.app.presentation.profile.component

import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.domain.model.ProfileStat
import com.solnerix.app.domain.model.ProfileTab
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.domain.model.compactCount
import com.solnerix.app.domain.model.viewCount

/** A reel as a profile grid tile: caption as title, compact view count. */
fun ReelItem.toProfileReel(): ProfileReel =
    ProfileReel(id = id, title = caption, views = compactCount(viewCount), fullCaption = caption, videoUrl = videoUrl)

/**
 * These are the Reels, Saved and Tagged tabs used when the caller passes none. Their ids "reels",
 * "saved" and "tagged" are the values the profile screen switches on to pick the reel list, so
 * changing an id here changes which list that tab shows.
 */
private val defaultTabs = listOf(ProfileTab("reels", "Reels"), ProfileTab("saved", "Saved"), ProfileTab("tagged", "Tagged"))

/** The profile shown for an account; the quote is the one the guest profile shows too. */
fun RegisteredUser.toUserProfile(reels: List<ProfileReel>, tabs: List<ProfileTab> = defaultTabs): UserProfile = UserProfile(
    uid = uid,
    name = "$firstName $lastName".trim().ifBlank { username },
    handle = "@" + username.removePrefix("@"),
    profilePhotoUri = profilePhotoUri,
    bannerPhotoUri = bannerPhotoUri,
    isVerified = Moderation.isVerified(uid),
    bioLines = bio.lines().filter { it.isNotBlank() },
    location = "",
    joinedDate = joinDate,
    activityStatus = "",
    imanScore = imanScore,
    bannerQuoteArabic = "\u0648\u064e\u0645\u064e\u0627 \u062a\u064e\u0648\u0652\u0641\u0650\u064a\u0642\u0650\u064a \u0625\u0650\u0644\u064e\u0651\u0627 \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650",
    bannerQuoteTranslation = "My success is only by Allah",
    bannerQuoteReference = "(11:88)",
    bioLink = bioLink,
    bioLinkTitle = bioLinkTitle,
    stats = listOf(
        ProfileStat("Reels", reels.size.toString()),
        ProfileStat("Posts", postsCount.toString()),
        ProfileStat("Followers", compactCount(followersCount.toLong())),
        ProfileStat("Following", compactCount(followingCount.toLong())),
    ),
    gamification = emptyList(),
    highlights = emptyList(),
    tabs = tabs,
    reels = reels,
)
