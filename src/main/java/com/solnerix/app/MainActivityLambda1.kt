package com.solnerix.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solnerix.app.presentation.remote.RemoteGate

internal object MainActivityLambda1 {
    @Composable
    operator fun invoke() {
            // Innermost content: the app's navigation, with the remote gate drawn over it when it blocks.
            Box(Modifier.fillMaxSize()) {
                SolneRixNavHost()
                RemoteGate()
            }
        
    }
}
