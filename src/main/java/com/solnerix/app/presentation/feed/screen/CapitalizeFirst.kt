package com.solnerix.app.presentation.feed.screen

import java.util.Locale

/** Upper-cases the first character for display. */
internal val CapitalizeFirst: (String) -> String = { s ->
    if (s.isEmpty()) {
        s
    } else {
        // Locale.ROOT keeps the upper-casing the same whatever the device locale.
        s.first().toString().uppercase(Locale.ROOT) + s.substring(1)
    }
}
