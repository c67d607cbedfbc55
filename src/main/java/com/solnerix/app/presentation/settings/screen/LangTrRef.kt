/*
 * Private adapter that exposes lang.tr as a (String) -> String function.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.i18n.Lang

private class LangTrRef(private val lang: Lang) : (String) -> String {
    override operator fun invoke(key: String): String = lang.tr(key)
}
