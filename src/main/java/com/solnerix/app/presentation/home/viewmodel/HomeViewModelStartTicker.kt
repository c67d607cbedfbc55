/*
 * Extension on the home view model that asks dailyDeen to sync iman.
 */
package com.solnerix.app.presentation.home.viewmodel

internal fun HomeViewModel.runImanSync() { dailyDeen.syncIman() }
