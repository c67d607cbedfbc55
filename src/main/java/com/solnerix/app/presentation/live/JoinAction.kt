/*
 * No-argument callback that forwards each call to the view model's join().
 */
package com.solnerix.app.presentation.live

class JoinAction(private val vm: LiveWatchViewModel) : () -> Unit {
    override fun invoke() {
        vm.join()
    }
}
