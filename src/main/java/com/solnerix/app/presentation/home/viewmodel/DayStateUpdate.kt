/*
 * Builds the home screen's daily content from a day-of-year index. It picks one ayah, hadith and
 * challenge by wrapping that index around each pool, and fills in the signed-in user's profile
 * fields and today's prayer, streak, tasbih and challenge progress.
 */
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
         * Modulo keeps each pick in range: dayOfYear 45 with a pool of 10 picks entry 5. A null
         * user or a blank first name shows Friend.
         */
        override fun invoke(it: HomeUiState): HomeUiState = it.copy(
            ayahOfDay = viewModel.ayahPool[dayOfYear % viewModel.ayahPool.size],
            userName = me?.firstName?.takeIf { n -> n.isNotBlank() } ?: "Friend",
            userUsername = me?.username.orEmpty(),
            userPhotoUri = me?.profilePhotoUri,
            hadith = viewModel.hadithPool[dayOfYear % viewModel.hadithPool.size],
            challenge = viewModel.challengePool[dayOfYear % viewModel.challengePool.size],
            prayedToday = viewModel.dailyDeen.prayedToday(),
            salahStreak = viewModel.dailyDeen.salahStreak(),
            tasbihCount = viewModel.dailyDeen.tasbihToday(),
            challengeDone = viewModel.dailyDeen.challengeDoneToday(),
            myFollowingUsernames = me?.followingUsernames.orEmpty(),
        )
    }
