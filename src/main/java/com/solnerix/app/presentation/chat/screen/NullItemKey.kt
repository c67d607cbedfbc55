package com.solnerix.app.presentation.chat.screen

/** Default content type for a lazy `items` call: `null` for every item. */
object NullItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
