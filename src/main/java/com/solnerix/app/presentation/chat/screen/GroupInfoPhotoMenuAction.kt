/*
 * Menu variant that passes each invocation to the supplied photo callback.
 */
package com.solnerix.app.presentation.chat.screen

private class GroupInfoPhotoMenuAction(private val onPhoto: () -> Unit) : () -> Unit {
  override fun invoke() { onPhoto() }
}
