package com.solnerix.app.presentation.feed.screen

import java.util.Locale

/** Display name for an ISO alpha-2 code, in the device locale. */
private val CountryDisplayName: (String) -> CharSequence = {
    Locale("", it).displayCountry
}
