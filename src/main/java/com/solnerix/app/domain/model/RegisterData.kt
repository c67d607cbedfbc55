/*
 * Immutable holder for sign-up form values, with every field defaulting to empty (or null for the
 * photo) so a blank form needs no arguments.
 */
package com.solnerix.app.domain.model

data class RegisterData(
    val firstName: String = "",
    val lastName: String = "",
    val dobDay: String = "",
    val dobMonth: String = "",
    val dobYear: String = "",
    val gender: String = "",
    val mobileOrEmail: String = "",
    val password: String = "",
    val profilePhotoUri: String? = null,
    val generatedUsername: String = ""
)
