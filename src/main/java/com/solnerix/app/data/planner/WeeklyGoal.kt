package com.solnerix.app.data.planner

/**
 * A weekly goal: how many times it should be met ([target]) and how many
 * times it has been so far ([achieved]).
 */
data class WeeklyGoal(
    val id: String,
    val title: String,
    val emoji: String,
    val target: Int,
    val achieved: Int,
)
