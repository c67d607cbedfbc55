/*
 * Builds a click handler that raises the Arabic text size by 2 on each call.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal fun duaIncreaseArabicSize(vm: DuaViewModel): () -> Unit =
    {
        vm.setArabicSizeValue(vm.arabicSize + 2)
    }
