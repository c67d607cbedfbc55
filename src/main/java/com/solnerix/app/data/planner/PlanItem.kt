/*
 * One planner checklist row with its done state, source flag and detail text.
 */
package com.solnerix.app.data.planner

data class PlanItem(
    val id: String,
    val title: String,
    val emoji: String,
    val group: String,
    val done: Boolean,
    val automatic: Boolean,
    val detail: String = "",
    val custom: Boolean = false
)
