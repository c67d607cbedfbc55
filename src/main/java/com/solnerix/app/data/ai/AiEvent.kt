/*
 * A closed set of AI events: a piece of text, a stop reason, a failure with an offline flag, or a
 * refusal.
 */
package com.solnerix.app.data.ai

sealed class AiEvent {
    data class Text(val text: String) : AiEvent()
    data class Done(val stopReason: String) : AiEvent()
    data class Failure(val message: String, val canUseOffline: Boolean) : AiEvent()
    object Refusal : AiEvent()
}
