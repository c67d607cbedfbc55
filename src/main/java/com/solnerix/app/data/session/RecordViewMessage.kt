/*
 * Formats the view-milestone text, so 500 yields "Your reel reached 500 views 🚀".
 */
package com.solnerix.app.data.session

internal val recordViewMessage: (Int) -> String = { views ->
    "Your reel reached $views views 🚀"
}
