package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.session.AppNotification
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.AyahOfDay
import com.solnerix.app.domain.model.DailyChallenge
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerSlot

/**
 * State of the Home screen. [userName]/[userUsername]/[userPhotoUri] are the signed-in
 * user's own profile.
 */
data class HomeUiState(
    val notice: String? = null,
    // logged-in user
    val userName: String = "",
    val userUsername: String = "",
    val userPhotoUri: String? = null,
    // date / greeting
    val greeting: String = "Assalamu Alaikum",
    val gregorian: String = "",
    val hijri: String = "",
    // prayer
    val prayers: List<PrayerSlot> = emptyList(),
    val nextPrayer: PrayerSlot? = null,
    val currentPrayer: String? = null,
    val location: PrayerLocation? = null,
    /** True when the prayer times were set manually. */
    val prayerManual: Boolean = false,
    /** Human-readable origin of the prayer times shown. Empty until first loaded. */
    val prayerSource: String = "",
    val nextJamaat: Long? = null,
    val locating: Boolean = false,
    // daily actions
    val prayedToday: Set<String> = emptySet(),
    val salahStreak: Int = 0,
    val tasbihCount: Int = 0,
    val challengeDone: Boolean = false,
    // content
    val ayahOfDay: AyahOfDay = AyahOfDay(
        surahName      = "Surah Al-Baqarah (2:286)",
        ayahNumber     = "2:286",
        arabicText     = "\u0644\u064e\u0627 \u064a\u064f\u0643\u064e\u0644\u0650\u0651\u0641\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064f \u0646\u064e\u0641\u0652\u0633\u064b\u0627 \u0625\u0650\u0644\u064e\u0651\u0627 \u0648\u064f\u0633\u0652\u0639\u064e\u0647\u064e\u0627",
        translation    = "Allah does not burden a soul beyond that it can bear.",
    ),
    val hadith: Hadith = Hadith(
        text   = "Actions are judged by intentions.",
        source = "Sahih al-Bukhari 1",
    ),
    val challenge: DailyChallenge = DailyChallenge(
        title    = "Read 1 Ayah and learn its meaning",
        progressCurrent = 0,
        progressTarget  = 1,
    ),
    // social
    val friendStoryRows: List<HomeStoryRow> = emptyList(),
    /** Your own active stories (empty when you have none). */
    val myStories: List<StoryItem> = emptyList(),
    /** True while a story upload is in flight. */
    val isUploadingStory: Boolean = false,
    /** Story upload error to show, if any. */
    val storyUploadError: String? = null,
    val reels: List<ReelItem> = emptyList(),
    val reelsHasMore: Boolean = false,
    /** Ranked For-You reels not yet seen. */
    val freshForYou: List<ReelItem> = emptyList(),
    val myFollowingUsernames: List<String> = emptyList(),
    val suggestions: List<RegisteredUser> = emptyList(),
    val unreadNotifications: Int = 0,
    val notifications: List<AppNotification> = emptyList(),
    val latestNotification: AppNotification? = null,
    val campaign: AppNotification? = null,
    // Live ads — null when there is none to show.
    val sponsoredHome: AdsLive.LiveAd? = null,
    val sponsoredStory: AdsLive.LiveAd? = null,
    // Active live ads: the one to show (not dismissed) and all of them.
    val nudge: AdsLive.LiveAd? = null,
    val nudgeQueue: List<AdsLive.LiveAd> = emptyList(),
)
