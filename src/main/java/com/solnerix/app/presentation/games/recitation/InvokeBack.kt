/*
 * Wraps onBack as a callback object that forwards each invocation to it.
 */
package com.solnerix.app.presentation.games.recitation

import kotlin.Unit

internal class InvokeBack(private val onBack: () -> Unit) : () -> Unit {
                        override fun invoke() { onBack() }
                    }
