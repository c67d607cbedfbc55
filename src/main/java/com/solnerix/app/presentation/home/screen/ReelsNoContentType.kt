/*
 * Returns null as the content type for any reel item given.
 */
package com.solnerix.app.presentation.home.screen

public object ReelsNoContentType : (Any) -> Nothing? {

    override fun invoke(it: Any): Nothing? = null

}
