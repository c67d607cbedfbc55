/*
 * Formats the like-milestone text, so 100 yields "Your reel reached 100 likes 🎉".
 */
package com.solnerix.app.data.session

internal val notifyLikeMessage: (Int) -> String = { likeCount ->
    "Your reel reached $likeCount likes 🎉"
}
