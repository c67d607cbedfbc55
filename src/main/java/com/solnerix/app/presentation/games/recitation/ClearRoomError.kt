package com.solnerix.app.presentation.games.recitation

private class ClearRoomError(private val vm: RecitationRoomViewModel) : () -> Unit {
    /**
     * Passing null to setError clears the current room error.
     */
    override fun invoke() = vm.setError(null)
}
