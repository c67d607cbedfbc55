package com.solnerix.app.data.session

/**
 * Handoff: an earlier screen may pass an identifier it already has to the
 * login/sign-up screen that follows, so the user doesn't have to type it twice.
 */
object LoginPrefill {
    /**
     * One process-wide slot that keeps the last value assigned until reassigned.
     */
    var identifier: String? = null
}
