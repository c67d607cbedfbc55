/*
 * Maps a notification's wire type string to its NotificationSpec of category, priority and
 * optional group phrase, using one when expression that matches by string equality. Several types
 * share a branch. Any string that matches no branch, including the CALL, CALL_END and WELCOME
 * constants, falls to SYSTEM with NORMAL priority. Only six types set groupVerb and the rest leave
 * it null, while SECURITY_LOGIN is the only type given CRITICAL. MilestoneSteps holds thirteen
 * ascending thresholds, from 10 up to 100,000.
 */
package com.solnerix.app.domain.model

/** Looks up the default spec for a wire `type`; unknown types fall back to SYSTEM / NORMAL. */
fun specFor(type: String): NotificationSpec = when (type) {

    // ── Reels ────────────────────────────────────────────────────
    NotificationTypes.REEL_LIKE -> NotificationSpec(
        category = NotificationCategory.LIKES,
        priority = NotificationPriority.NORMAL,
        groupVerb = "liked your reel",
    )
    // This branch keeps the same LIKES category and NORMAL priority as reel likes and differs only
    // in its phrase, so a grouped title reads "A, B +3 liked your comment".
    NotificationTypes.COMMENT_LIKE -> NotificationSpec(
        category = NotificationCategory.LIKES,
        priority = NotificationPriority.NORMAL,
        groupVerb = "liked your comment",
    )
    // No groupVerb is passed, so this spec carries null and there is no phrase for a group title.
    NotificationTypes.REEL_COMMENT -> NotificationSpec(
        category = NotificationCategory.COMMENTS,
        priority = NotificationPriority.NORMAL,
    )
    // Replies share the COMMENTS category with plain comments but rank one step higher, IMPORTANT
    // instead of NORMAL.
    NotificationTypes.REEL_REPLY -> NotificationSpec(
        category = NotificationCategory.COMMENTS,
        priority = NotificationPriority.IMPORTANT,
    )
    NotificationTypes.MENTION_COMMENT -> NotificationSpec(
        category = NotificationCategory.MENTIONS,
        priority = NotificationPriority.IMPORTANT,
    )
    // Both wire strings hit this one branch, so a reel mention and a reel tag get identical specs.
    NotificationTypes.MENTION_REEL,
    NotificationTypes.TAG_REEL -> NotificationSpec(
        category = NotificationCategory.MENTIONS,
        priority = NotificationPriority.IMPORTANT,
    )
    // Collaboration invites and acceptances have no category of their own and are filed under
    // MENTIONS with IMPORTANT priority.
    NotificationTypes.COLLAB_INVITE,
    NotificationTypes.COLLAB_ACCEPTED -> NotificationSpec(
        category = NotificationCategory.MENTIONS,
        priority = NotificationPriority.IMPORTANT,
    )
    // Shares and saves are the only REELS types with a group phrase.
    NotificationTypes.REEL_SHARE -> NotificationSpec(
        category = NotificationCategory.REELS,
        priority = NotificationPriority.NORMAL,
        groupVerb = "shared your reel",
    )
    NotificationTypes.REEL_SAVE -> NotificationSpec(
        category = NotificationCategory.REELS,
        priority = NotificationPriority.NORMAL,
        groupVerb = "saved your reel",
    )
    // A new reel gets LOW, the least urgent level, and no phrase.
    NotificationTypes.NEW_REEL -> NotificationSpec(
        category = NotificationCategory.REELS,
        priority = NotificationPriority.LOW,
    )
    // Reel milestones land in ACHIEVEMENTS rather than REELS, alongside follower milestones and
    // plain achievements.
    NotificationTypes.REEL_MILESTONE -> NotificationSpec(
        category = NotificationCategory.ACHIEVEMENTS,
        priority = NotificationPriority.NORMAL,
    )

    // ── People ───────────────────────────────────────────────────
    NotificationTypes.FOLLOW -> NotificationSpec(
        category = NotificationCategory.FOLLOWS,
        priority = NotificationPriority.NORMAL,
        groupVerb = "started following you",
    )
    NotificationTypes.FOLLOWER_MILESTONE -> NotificationSpec(
        category = NotificationCategory.ACHIEVEMENTS,
        priority = NotificationPriority.NORMAL,
    )
    // This is the only LOW type that also carries a group phrase.
    NotificationTypes.STORY_VIEW -> NotificationSpec(
        category = NotificationCategory.STORIES,
        priority = NotificationPriority.LOW,
        groupVerb = "viewed your story",
    )
    NotificationTypes.NEW_STORY -> NotificationSpec(
        category = NotificationCategory.STORIES,
        priority = NotificationPriority.LOW,
    )
    // Live start is the only STORIES type ranked IMPORTANT, since story views and new stories are
    // LOW.
    NotificationTypes.LIVE_STARTED -> NotificationSpec(
        category = NotificationCategory.STORIES,
        priority = NotificationPriority.IMPORTANT,
    )
    // The result matches the spec the broadcast branch gives CAMPAIGN, ADS and ANNOUNCEMENT.
    NotificationTypes.PARTNER -> NotificationSpec(
        category = NotificationCategory.SYSTEM,
        priority = NotificationPriority.IMPORTANT,
    )

    // ── Messages ─────────────────────────────────────────────────
    NotificationTypes.MESSAGE,
    NotificationTypes.GROUP_MESSAGE -> NotificationSpec(
        category = NotificationCategory.MESSAGES,
        priority = NotificationPriority.IMPORTANT,
    )
    // Reactions rank NORMAL, one step below messages and missed calls in the same category.
    NotificationTypes.MESSAGE_REACTION -> NotificationSpec(
        category = NotificationCategory.MESSAGES,
        priority = NotificationPriority.NORMAL,
    )
    // CALL and CALL_END have no branch here, so they resolve through else to SYSTEM/NORMAL instead
    // of MESSAGES.
    NotificationTypes.MISSED_CALL -> NotificationSpec(
        category = NotificationCategory.MESSAGES,
        priority = NotificationPriority.IMPORTANT,
    )

    // ── Achievements ─────────────────────────────────────────────
    NotificationTypes.ACHIEVEMENT -> NotificationSpec(
        category = NotificationCategory.ACHIEVEMENTS,
        priority = NotificationPriority.NORMAL,
    )

    // ── Game invites ─────────────────────────────────────────────
    NotificationTypes.QURAN_BATTLE_INVITE,
    NotificationTypes.ARABIC_DUEL_INVITE,
    NotificationTypes.QUIZ_BATTLE_INVITE,
    NotificationTypes.KNOWLEDGE_DUEL_INVITE,
    NotificationTypes.RECITATION_INVITE,
    NotificationTypes.GAME_INVITE -> NotificationSpec(
        category = NotificationCategory.SYSTEM,
        priority = NotificationPriority.IMPORTANT,
    )

    // ── Account & security ───────────────────────────────────────
    NotificationTypes.SECURITY_LOGIN -> NotificationSpec(
        category = NotificationCategory.SECURITY,
        priority = NotificationPriority.CRITICAL,
    )

    // ── Program broadcasts ────────────────────────────────────────
    NotificationTypes.CAMPAIGN,
    NotificationTypes.ADS,
    NotificationTypes.ANNOUNCEMENT -> NotificationSpec(
        category = NotificationCategory.SYSTEM,
        priority = NotificationPriority.IMPORTANT,
    )
    // Sponsored items rank LOW, unlike the IMPORTANT campaign, ads and announcement types in the
    // same category.
    NotificationTypes.SPONSORED -> NotificationSpec(
        category = NotificationCategory.SYSTEM,
        priority = NotificationPriority.LOW,
    )

    // ── Unknown ──────────────────────────────────────────────────
    else -> NotificationSpec(
        category = NotificationCategory.SYSTEM,
        priority = NotificationPriority.NORMAL,
    )
}

/** Count thresholds used for milestone notifications. */
val MilestoneSteps: List<Int> = listOf(10, 25, 50, 100, 250, 500, 1_000, 2_500, 5_000, 10_000, 25_000, 50_000, 100_000)
