/*
 * Provides another zero-argument callback object that ignores every call made.
 */
package com.solnerix.app.presentation.chat.component

internal object NoOpAction2 : () -> Unit { override fun invoke() {} }
