/*
 * Builds a click handler that lowers the Arabic text size by 2 on each call.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal fun duaDecreaseArabicSize(vm: DuaViewModel): () -> Unit =
    {
        vm.setArabicSizeValue(vm.arabicSize - 2)
    }
