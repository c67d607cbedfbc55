package com.solnerix.app.presentation.creator

internal class StartOffsetDaysHandler(private val vm: AdsViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Empty or non-numeric text makes toInt throw NumberFormatException.
        vm.startOffsetDays = it.toInt()
    }
}
