package com.solnerix.app.data.salah

/** The status of one prayer on a given day. ON_TIME and LATE count as done. */
enum class PrayerStatus(val label: String) {
    ON_TIME("On time"),
    LATE("Late"),
    MISSED("Missed"),
    NOW("Now"),
    UPCOMING("Upcoming"),
    NOT_TRACKED("—"),
    /**
     * The semicolon ends the entry list; the member below requires it.
     */
    ;

    fun isDone(): Boolean = this == ON_TIME || this == LATE
}
