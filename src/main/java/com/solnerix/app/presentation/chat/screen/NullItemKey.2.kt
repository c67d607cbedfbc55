package com.solnerix.app.presentation.chat.screen

// Default content type for lazy list items: none.
private object NullItemKey : Function1<Any?, Any?> {
    /**
     * Every item maps to null, so all items share one type.
     */
    override fun invoke(item: Any?): Any? = null
}
