/*
 * Click action that builds a category list route from the category's id through DuaRoutes.list and
 * passes that route to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaCategory

internal class OpenCategoryAction(
    private val onOpen: (String) -> Unit,
    private val category: DuaCategory,
) : () -> Unit {

    override fun invoke() {
        onOpen(DuaRoutes.list("category", category.id))
    }
}
