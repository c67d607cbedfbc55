/*
 * Passes onChangeCover to closeThen when invoked, so the change-cover handler runs through the
 * closing step instead of being called directly.
 */
package com.solnerix.app.presentation.profile.screen

internal class ProfileScreenKtChangeCoverAction(
    private val closeThen: (() -> Unit) -> Unit,
    private val onChangeCover: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        closeThen(onChangeCover)
    }
}
