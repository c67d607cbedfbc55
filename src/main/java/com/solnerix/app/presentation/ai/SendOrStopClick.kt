package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Send/stop: stop an in-flight reply, otherwise send the composer text. */
@Composable
internal fun SendOrStopClick(vm: AiChatViewModel, input: MutableState<String>) = {
    if (vm.streaming) vm.stop() else sendMessage(vm, input)
}
