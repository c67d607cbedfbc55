package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.AyahOfDay
import com.solnerix.app.domain.model.DailyChallenge

private class DayStateUpdate(
    private val me: RegisteredUser?,
    private val viewModel: HomeViewModel,
    private val dayOfYear: Int,
) :
    (HomeUiState) -> HomeUiState {
        /**
         * Every pool must be non-empty, since modulo by zero throws, and dayOfYear non-negative. A
         * given day always picks the same entry: day 45 with 30 ayahs gives index 15. A blank or
         * missing first name shows "Friend".
         */
        override fun invoke(it: HomeUiState): HomeUiState = it.copy(
            verseOfDay = viewModel.ayahPool[dayOfYear % viewModel.ayahPool.size],
            greetingName = me?.firstName?.takeIf { n -> n.isNotBlank() } ?: "Friend",
            myUsername = me?.username.orEmpty(),
            myProfileUri = me?.profilePhotoUri,
            hadithOfDay = viewModel.hadithPool[dayOfYear % viewModel.hadithPool.size],
            dailyChallenge = viewModel.challengePool[dayOfYear % viewModel.challengePool.size],
            prayedToday = viewModel.dailyDeen.prayedToday(),
            salahStreak = viewModel.dailyDeen.salahStreak(),
            dailyTasbihCount = viewModel.dailyDeen.tasbihToday(),
            challengeCompletedToday = viewModel.dailyDeen.challengeDoneToday(),
            followingUsernames = me?.followingUsernames.orEmpty(),
        )
    }
