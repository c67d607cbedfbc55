package com.solnerix.app.data.session

/**
 * View counts for one day, split into followers and others.
 */
data class DailyViews(val all: Long, val followers: Long, val others: Long)
