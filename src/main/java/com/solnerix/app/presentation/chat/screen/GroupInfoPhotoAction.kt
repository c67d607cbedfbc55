/*
 * Passes each invocation straight to the supplied photo callback.
 */
package com.solnerix.app.presentation.chat.screen

internal class GroupInfoPhotoAction(private val onPhoto: () -> Unit) : () -> Unit {
  override fun invoke() { onPhoto() }
}
