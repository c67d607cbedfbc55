/*
 * Click handler bound to one account key that asks the view model to unblock that account when
 * invoked.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

internal class UnblockAccount(private val vm: SettingsViewModel, private val key: String) : () -> Unit {
                                    override fun invoke() {
                                        vm.unblockAccount(key)
                                    }
                                }
