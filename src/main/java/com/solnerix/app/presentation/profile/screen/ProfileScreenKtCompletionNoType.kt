package com.solnerix.app.presentation.profile.screen

/**
 * Ignores its argument and always returns null, so every item gets the same null content type.
 */
private object ProfileScreenKtCompletionNoType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
