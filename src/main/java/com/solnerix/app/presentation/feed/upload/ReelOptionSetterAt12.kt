package com.solnerix.app.presentation.feed.upload

internal class ReelOptionSetterAt12(
    private val vm: ReelComposerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        // "Download off" is the opposite of allowDownload; other options keep their values.
        vm.update { it.copy(allowDownload = !flag) }
    }
}
