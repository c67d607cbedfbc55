/*
 * Stateless key selector that maps a dua category to its id, matching the key parameter of a
 * lazy-list items call.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaCategory

internal object DuaCategoryIdKey : (DuaCategory) -> Any {

    override fun invoke(category: DuaCategory): Any = category.id
}
