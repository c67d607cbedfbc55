/*
 * One numbered entry: titles, navigation route and completion fraction.
 */
package com.solnerix.app.presentation.learn

data class LearnModule(
    val number: Int, val title: String, val subtitle: String,
    val route: String, val progress: Float,
)
