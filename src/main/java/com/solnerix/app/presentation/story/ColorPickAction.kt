/*
 * Calls the pick callback with its stored color when invoked.
 */
package com.solnerix.app.presentation.story

internal class ColorPickAction(
    private val onPick: (Long) -> Unit,
    private val c: Long,
) : () -> Unit {
    override fun invoke() = onPick(c)
}
