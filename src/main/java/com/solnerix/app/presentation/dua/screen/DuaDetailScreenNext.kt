/*
 * Callback that opens the detail route of the sibling after index; with three siblings, index 2
 * equals lastIndex, so nothing opens.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

internal class DuaDetailScreenNext(private val index: Int, private val siblings: List<Dua>, private val onOpen: (String) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        if (index < siblings.lastIndex) onOpen(DuaRoutes.detail(siblings[index + 1].id))
    }
}
