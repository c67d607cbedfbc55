/*
 * Payout details carried by PartnerApplication.bank; every field has a default, with method
 * defaulting to "bank".
 */
package com.solnerix.app.data.creator

data class PartnerBank(
    val method: String = "bank",
    val holderName: String = "",
    val bankName: String = "",
    val accountNumber: String = "",
    val ifsc: String = "",
    val swift: String = "",
    val iban: String = "",
    val upiId: String = "",
)
