package com.solnerix.app.data.session

/** Outcome of switching to a saved account. */
enum class SwitchOutcome {
    SWITCHED,
    NEEDS_PASSWORD,
    NEEDS_PASSWORD_STAYED,
    OFFLINE,
}
