package com.solnerix.app.data.creator

data class PartnerStatus(
    val application: PartnerApplication? = null,
    val decision: PartnerDecision? = null,
    val monetized: Boolean = false,
    val earnings: PartnerEarnings? = null,
) {
    /** "pending" while a submitted application is newer than the last decision, else the decision's status, "approved" or "none". */
    val state: String
        get() {
            // A missing application or decision counts as time 0, so without a submitted
            // application the state is never "pending".
            val submittedAt = application?.submittedAt ?: 0L
            val decidedAt = decision?.decidedAt ?: 0L
            return when {
                // A decision stamped at the same moment as the submission wins.
                submittedAt > 0L && decidedAt < submittedAt -> "pending"
                else -> decision?.status ?: if (monetized) "approved" else "none"
            }
        }
}
