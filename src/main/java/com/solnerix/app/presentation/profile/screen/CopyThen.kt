/*
 * Hands the copy action to closeThen, which decides when it runs.
 */
package com.solnerix.app.presentation.profile.screen

internal class CopyThen(
    private val closeThen: (() -> Unit) -> Unit,
    private val onCopy: () -> Unit,
) : () -> Unit {
    override fun invoke() = closeThen(onCopy)
}
