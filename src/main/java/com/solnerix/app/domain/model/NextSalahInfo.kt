/*
 * Holds a name, time and countdown, all kept as strings rather than parsed values.
 */
package com.solnerix.app.domain.model

data class NextSalahInfo(
    val name: String,
    val time: String,
    val countdown: String
)
