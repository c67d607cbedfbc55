/*
 * Passes onChangePhoto to closeThen when invoked, so the change-photo handler runs through the
 * closing step instead of being called directly.
 */
package com.solnerix.app.presentation.profile.screen

internal class ProfileScreenKtChangePhotoAction(
    private val closeThen: (() -> Unit) -> Unit,
    private val onChangePhoto: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        closeThen(onChangePhoto)
    }
}
