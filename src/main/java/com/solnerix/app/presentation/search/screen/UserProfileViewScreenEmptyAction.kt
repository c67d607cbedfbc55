/*
 * Shared do-nothing no-argument callback for the user profile view screen.
 */
package com.solnerix.app.presentation.search.screen

internal object UserProfileViewScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
