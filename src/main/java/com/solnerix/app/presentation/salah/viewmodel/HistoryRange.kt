package com.solnerix.app.presentation.salah.viewmodel

/** How far back the prayer history reaches, counting today. */
enum class HistoryRange(val label: String, val days: Int) {
    WEEK("7 days", 7),
    MONTH("30 days", 30),
    QUARTER("90 days", 90),
    YEAR("1 year", 365),
}
