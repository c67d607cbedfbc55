package com.solnerix.app.presentation.feed.upload

private class ReelOptionSetterAt12(
    private val vm: ReelComposerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        // Copies the state with only downloadOff changed; other options keep their values.
        vm.update { it.copy(downloadOff = flag) }
    }
}
