package com.solnerix.app.presentation.chat.viewmodel

/** A call suggestion for the given call id, noting whether it is a video call and whether it was missed. */
data class CallSuggest(val callId: String, val video: Boolean, val missed: Boolean)
