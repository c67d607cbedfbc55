package com.solnerix.app.presentation.chat.viewmodel

/** How long after sending a message may still be edited: 15 minutes. */
const val EDIT_WINDOW_MILLIS = 15 * 60_000L
