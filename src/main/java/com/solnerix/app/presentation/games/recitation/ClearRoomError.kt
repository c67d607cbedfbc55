package com.solnerix.app.presentation.games.recitation

internal class ClearRoomError(private val vm: RecitationRoomViewModel) : () -> Unit {
    /**
     * Setting error to null clears the current room error.
     */
    override fun invoke() { vm.error = null }
}
