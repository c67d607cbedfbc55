package com.solnerix.app.data.creator

/** Partner KYC form. */
data class PartnerKyc(
    val fullName: String = "",
    val dob: String = "",
    val country: String = "IN",
    val idType: String = "aadhaar",
    val idNumber: String = "",
    val taxId: String = "",
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val postalCode: String = "",
    val phone: String = "",
    val email: String = "",
)
