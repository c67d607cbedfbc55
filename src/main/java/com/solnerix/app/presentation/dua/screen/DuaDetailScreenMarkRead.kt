/*
 * No-argument callback that tells the view model to mark the captured dua, by its id, as read.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class DuaDetailScreenMarkRead(private val model: DuaViewModel, private val dua: Dua) : Function0<Unit> {
    override fun invoke() {
        model.markRead(dua.id)
    }
}
