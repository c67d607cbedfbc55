package com.solnerix.app.presentation.tasbih

/** Kind of haptic/sound feedback a counter tap produces. */
enum class TasbihFeedback { TAP, TARGET, SET_DONE }
