/*
 * Stores the chosen username in SelectedUserHolder and only then navigates to "user_profile", so
 * the name is already set when the route is opened.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.navigation.SelectedUserHolder

private fun OpenUserProfileAction(name: String, go: (String) -> Unit) {
                    SelectedUserHolder.selectedUsername = name
                    go("user_profile")
                }
