package com.solnerix.app.presentation.games.archery

/** Leaves the online match, then navigates back. */
internal suspend fun leaveOnlineAndBack(vm: ArcheryViewModel, onBack: () -> Unit) {
    // If leave() throws, onBack is never reached.
    vm.online.leave()
    onBack()
}
