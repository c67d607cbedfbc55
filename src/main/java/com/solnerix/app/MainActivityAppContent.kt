package com.solnerix.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solnerix.app.presentation.remote.RemoteGate
import com.solnerix.app.presentation.story.StoryUploadBanner

internal object MainActivityAppContent {
    @Composable
    operator fun invoke() {
            // Innermost content: the app's navigation, with the story being shared and the remote gate
            // drawn over it.
            Box(Modifier.fillMaxSize()) {
                SolneRixNavHost()
                StoryUploadBanner()
                RemoteGate()
            }
        
    }
}
