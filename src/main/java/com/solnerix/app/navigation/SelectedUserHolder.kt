/*
 * Process-wide mutable slot for one selected username, null until assigned.
 */
package com.solnerix.app.navigation

object SelectedUserHolder {
    var selectedUsername: String? = null
}
