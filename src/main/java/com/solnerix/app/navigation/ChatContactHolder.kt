/*
 * Process-wide mutable holder for one chat contact's username, name and photo URI, each null until
 * assigned.
 */
package com.solnerix.app.navigation

object ChatContactHolder {
    var username: String? = null
    var name: String? = null
    var photoUri: String? = null
}
