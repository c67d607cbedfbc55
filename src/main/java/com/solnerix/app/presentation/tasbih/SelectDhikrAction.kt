/*
 * Click callback that asks the view model to select this dhikr by its id.
 */
package com.solnerix.app.presentation.tasbih

import com.solnerix.app.data.tasbih.Dhikr

class SelectDhikrAction(private val viewModel: TasbihViewModel, private val item: Dhikr) : () -> Unit {
    override fun invoke() = viewModel.select(item.id)
}
