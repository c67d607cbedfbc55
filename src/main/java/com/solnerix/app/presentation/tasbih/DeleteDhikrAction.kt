/*
 * Click callback that marks a custom dhikr for deletion by storing its id in shared state;
 * built-in entries do nothing.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.tasbih.Dhikr

class DeleteDhikrAction(private val item: Dhikr, private val deleteId: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        if (item.custom) { deleteId.value = item.id }
    }
}
