package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser

/** Uses a person's username as the suggestion list item key. */
private object UsernameSelector : (RegisteredUser) -> String {
    /**
     * Two people with the same username in one list would share one key.
     */
    override fun invoke(person: RegisteredUser): String = person.username
}
