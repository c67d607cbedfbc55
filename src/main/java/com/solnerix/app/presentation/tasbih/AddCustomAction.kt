/*
 * Click handler for the add form: passes the four field values to the view model's addCustom, then
 * passes false to setShowAdd.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

internal class AddCustomAction(
    private val viewModel: TasbihViewModel,
    private val arabic: MutableState<String>,
    private val text: MutableState<String>,
    private val meaning: MutableState<String>,
    private val target: MutableState<String>,
    private val showAdd: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.addCustom(
            arabic = getArabic(arabic),
            text = getText(text),
            meaning = getMeaning(meaning),
            target = getTarget(target).toIntOrNull() ?: 33,
        )
        setShowAdd(showAdd, false)
    }
}
