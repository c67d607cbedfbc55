/*
 * Defines the wire strings that specFor matches on, so a value here only gets its own spec if a
 * when branch names it. Lookup is exact and case-sensitive, so any different spelling falls
 * through to SYSTEM/NORMAL.
 */
package com.solnerix.app.domain.model

/** Wire-format notification type strings. */
object NotificationTypes {
    const val REEL_LIKE = "reel_like"
    const val COMMENT_LIKE = "comment_like"
    const val REEL_COMMENT = "reel_comment"
    const val REEL_REPLY = "reel_reply"
    const val REEL_SHARE = "reel_share"
    const val NEW_REEL = "new_reel"
    const val REEL_SAVE = "reel_save"
    const val MENTION_COMMENT = "mention_comment"
    const val MENTION_REEL = "mention_reel"
    const val TAG_REEL = "tag_reel"
    const val COLLAB_INVITE = "collab_invite"
    const val COLLAB_ACCEPTED = "collab_accepted"
    const val STORY_VIEW = "story_view"
    const val NEW_STORY = "new_story"
    const val LIVE_STARTED = "live_started"
    const val FOLLOW = "follow"
    const val FOLLOWER_MILESTONE = "follower_milestone"
    const val REEL_MILESTONE = "reel_milestone"
    const val MESSAGE = "message"
    const val GROUP_MESSAGE = "group_message"
    const val MESSAGE_REACTION = "message_reaction"
    const val MISSED_CALL = "missed_call"
    /**
     * Neither call constant has a branch in specFor, so both resolve to SYSTEM with NORMAL
     * priority.
     */
    const val CALL = "call"
    const val CALL_END = "call_end"
    const val ACHIEVEMENT = "achievement"
    const val QURAN_BATTLE_INVITE = "quran_battle_invite"
    const val ARABIC_DUEL_INVITE = "arabic_duel_invite"
    const val QUIZ_BATTLE_INVITE = "quiz_battle_invite"
    const val KNOWLEDGE_DUEL_INVITE = "knowledge_duel_invite"
    const val RECITATION_INVITE = "recitation_invite"
    const val GAME_INVITE = "game_invite"
    const val SECURITY_LOGIN = "security_login"
    const val CAMPAIGN = "campaign"
    const val ADS = "ads"
    const val SPONSORED = "sponsored"
    const val ANNOUNCEMENT = "announcement"
    /**
     * WELCOME also lacks a specFor branch and gets the SYSTEM/NORMAL fallback.
     */
    const val WELCOME = "welcome"
    const val PARTNER = "partner"
}
