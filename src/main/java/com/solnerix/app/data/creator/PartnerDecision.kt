package com.solnerix.app.data.creator

/** A decision on a partner application. */
data class PartnerDecision(
    val status: String,
    val message: String,
    val decidedAt: Long,
    val reapplyAfter: Long,
)
