/*
 * Content-type function that returns null for every item, so all items share one type.
 */
package com.solnerix.app.presentation.settings.screen

internal object ActivityTabNoContentType : (Any?) -> Nothing? {
            override fun invoke(it: Any?) = null
        }
