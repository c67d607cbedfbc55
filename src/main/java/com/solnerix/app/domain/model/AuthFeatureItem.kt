package com.solnerix.app.domain.model

/**
 * Feature row shown on the auth screen.
 */
data class AuthFeatureItem(
    val id: String,
    val label: String,
    val subLabel: String,
)
