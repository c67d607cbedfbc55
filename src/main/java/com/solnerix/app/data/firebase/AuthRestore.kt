/*
 * Enumerates three plain outcome values with no fields or behaviour attached.
 */
package com.solnerix.app.data.firebase

enum class AuthRestore {
    OK,
    OFFLINE,
    NEEDS_LOGIN,
}
