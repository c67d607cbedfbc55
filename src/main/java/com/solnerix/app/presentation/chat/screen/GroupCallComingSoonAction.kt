package com.solnerix.app.presentation.chat.screen

// Call buttons: show a "coming soon" message.
private class GroupCallComingSoonAction(private val onComingSoon: (String) -> Unit) : () -> Unit {
  /**
   * The message text is fixed here; callers cannot pass their own.
   */
  override fun invoke() { onComingSoon("Group calls are coming soon, in shaa Allah") }
}
