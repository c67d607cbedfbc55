/*
 * Gives every pinned tag a null content type, whatever the item.
 */
package com.solnerix.app.presentation.home.screen

public object PinnedTagsNoContentType : (Any) -> Nothing? {

    override fun invoke(it: Any): Nothing? = null

}
