/*
 * Mission progress; complete once done reaches goal, as with 5 of 5.
 */
package com.solnerix.app.presentation.arena

data class Mission(val title: String, val done: Int, val goal: Int, val route: String) {
    val complete get() = done >= goal
}
