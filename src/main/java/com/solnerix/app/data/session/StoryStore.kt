package com.solnerix.app.data.session

/** How long a story stays up. */
private const val STORY_EXPIRY_MILLIS = 24L * 60 * 60 * 1000
