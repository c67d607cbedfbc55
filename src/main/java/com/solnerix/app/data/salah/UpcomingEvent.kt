/*
 * Immutable pairing of an IslamicEvent with a millisecond timestamp and a daysAway count.
 */
package com.solnerix.app.data.salah

data class UpcomingEvent(val event: IslamicEvent, val millis: Long, val daysAway: Int)
