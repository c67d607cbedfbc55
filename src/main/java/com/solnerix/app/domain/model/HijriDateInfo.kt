/*
 * Pairs a Gregorian date with a Hijri date, both held as plain strings.
 */
package com.solnerix.app.domain.model

data class HijriDateInfo(
    val gregorian: String,
    val hijri: String
)
