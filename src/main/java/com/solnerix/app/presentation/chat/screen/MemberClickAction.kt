package com.solnerix.app.presentation.chat.screen

/** Click handler for one member row: reports that member's [user] to [onMember]. */
internal class MemberClickAction(private val onMember: (String) -> Unit, private val user: String) : () -> Unit {
    /**
     * Takes no arguments; the member id is fixed when the row's action is built.
     */
    override fun invoke() = onMember(user)
}
