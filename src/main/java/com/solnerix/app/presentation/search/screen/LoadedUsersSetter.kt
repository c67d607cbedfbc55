/*
 * Function object that writes a loaded user list into shared Compose state, so composables reading
 * that state recompose with it.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.RegisteredUser

internal class LoadedUsersSetter(
    private val loaded: MutableState<List<RegisteredUser>>
) : (List<RegisteredUser>) -> Unit {
    override fun invoke(users: List<RegisteredUser>) {
        // Replaces the whole list each call; an empty list clears what was shown.
        loaded.value = users
    }
}
