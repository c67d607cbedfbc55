/*
 * Maps a country code to its name as shown in the default locale.
 */
package com.solnerix.app.presentation.feed.screen

import java.util.Locale

internal val CountryName: (String) -> String = {
    Locale("", it).displayCountry
}
