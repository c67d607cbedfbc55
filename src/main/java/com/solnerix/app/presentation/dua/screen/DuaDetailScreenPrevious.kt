/*
 * Callback that opens the detail route of the sibling before index; at index 0 it does nothing, so
 * no negative index is read.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

internal class DuaDetailScreenPrevious(private val index: Int, private val onOpen: (String) -> Unit, private val siblings: List<Dua>) :
    Function0<Unit> {
    override fun invoke() {
        if (index > 0) onOpen(DuaRoutes.detail(siblings[index - 1].id))
    }
}
