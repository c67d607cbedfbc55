package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // Inclusive also removes the popUpTo target itself from the back stack.
        builder.inclusive = true
    }
}
