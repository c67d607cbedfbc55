package com.solnerix.app.presentation.salah.screen

// Default content type: every item reports the same (null) type.
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Null for every item lets all rows share one reuse pool.
     */
    override operator fun invoke(item: Any?): Any? = null
}
