/*
 * Returns null for every item, so all rows share one content type.
 */
package com.solnerix.app.presentation.chat.screen

internal object AddMembersNoContentType : (Any?) -> Any? {
	override fun invoke(item: Any?): Any? {
		return null
	}
}
