/*
 * Wraps a fixed progress fraction as a no-argument function that returns it.
 */
package com.solnerix.app.presentation.home.screen

internal class PullProgress(private val progress: Float) : () -> Float {
    override fun invoke(): Float = progress
}
