/*
 * Callback that replaces the view model's notice value with each received message.
 */
package com.solnerix.app.presentation.live

class NoticeSetter(private val vm: LiveWatchViewModel) : (String) -> Unit {
    override fun invoke(message: String) {
        vm.notice.value = message
    }
}
