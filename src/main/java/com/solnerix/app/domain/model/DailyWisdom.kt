/*
 * Immutable value pairing a quote text with its reference string.
 */
package com.solnerix.app.domain.model

data class DailyWisdom(
    val quote: String,
    val reference: String
)
