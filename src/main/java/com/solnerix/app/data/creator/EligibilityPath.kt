/*
 * Eligibility counts the user eligible when any path's ok flag is true.
 */
package com.solnerix.app.data.creator

data class EligibilityPath(
    val id: String,
    val label: String,
    val ok: Boolean,
    val parts: List<EligibilityPart>,
)
