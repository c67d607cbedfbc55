package com.solnerix.app.presentation.chat.viewmodel

/**
 * File-private: other files in this package cannot read this pin limit.
 */
private const val MAX_PINNED: Int = 3
