/*
 * Holds a reel's boost targeting, schedule and payment fields as an immutable value, with the
 * status string driving the derived flags so callers don't compare it themselves.
 */
package com.solnerix.app.domain.model

/** Boost settings and payment state attached to a reel. */
data class ReelBoost(
    val status: String = "active",               // active | pending | rejected
    val action: String = BoostAction.VISIT_PROFILE.id,
    val actionValue: String = "",
    val category: String = "None",
    val countries: List<String> = emptyList(),
    val ageMin: Int = 13,
    val ageMax: Int = 65,
    val gender: String = "all",
    val interests: List<String> = emptyList(),
    val startMillis: Long = 0L,
    val endMillis: Long = 0L,
    val days: Int = 0,
    val amount: Double = 0.0,
    val currency: String = "",
    val paymentRef: String = "",
    val rejectReason: String = ""
) {
    /**
     * True only for status "active" with now inside startMillis..endMillis, both ends inclusive;
     * for example, start 100 and end 200 give true at 100 and at 200, and false at 201.
     */
    fun isRunning(now: Long = System.currentTimeMillis()): Boolean =
        status == "active" && now <= endMillis && startMillis <= now

    val isPending: Boolean get() = status == "pending"
    val isRejected: Boolean get() = status == "rejected"
    val actionType: BoostAction get() = BoostAction.byId(action)
}
