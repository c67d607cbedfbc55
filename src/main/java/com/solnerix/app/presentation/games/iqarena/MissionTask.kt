package com.solnerix.app.presentation.games.iqarena

/** A mission task: progress toward a goal in one category. */
data class MissionTask(val cat: Cat, val goal: Int, val done: Int)
