package com.solnerix.app.data.creator

/** A partner application — KYC, payout details and supporting docs. */
data class PartnerApplication(
    val kyc: PartnerKyc,
    val bank: PartnerBank,
    val docs: Map<String, String>,
    val submittedAt: Long,
)
