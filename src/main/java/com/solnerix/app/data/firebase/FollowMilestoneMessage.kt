package com.solnerix.app.data.firebase

/** Message shown for a reached follower count. */
internal val FollowMilestoneMessage: (Int) -> String = { milestone ->
    "You reached $milestone followers! MashaAllah \uD83C\uDF89"
}
