/*
 * Immutable value record of a single payout, compared field by field.
 */
package com.solnerix.app.data.creator

data class PayoutRecord(
    val amount: Double,
    val currency: String,
    val method: String,
    val reference: String,
    val paidAt: Long,
)
