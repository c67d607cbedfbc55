/*
 * Lists the registration steps in order, each with its zero-based position index.
 */
package com.solnerix.app.presentation.auth.viewmodel

enum class RegisterStep(val index: Int) {
        NAME(0),
        DOB(1),
        GENDER(2),
        MOBILE(3),
        PASSWORD(4),
        ACCOUNT_CHECK(5),
        PHOTO(6),
        SYNCING(7),
        CONTACTS(8)
    }
