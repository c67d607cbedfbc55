package com.solnerix.app.presentation.games.recitation

import kotlin.Unit

private class InvokeBack(private val onBack: () -> Unit) : () -> Unit {
                        override fun invoke() { onBack() }
                    }
