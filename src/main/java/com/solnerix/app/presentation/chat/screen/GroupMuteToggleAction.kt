/*
 * Asks the mute callback for the opposite of the group's current mute state.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupChat

// Toggles the group's mute state.
private class GroupMuteToggleAction(
  private val onMute: (Boolean) -> Unit,
  private val chat: GroupChat,
) : () -> Unit {
  /**
   * isMuted is read at call time, so each tap requests the opposite state.
   */
  override fun invoke() { onMute(!chat.isMuted) }
}
