package com.solnerix.app.presentation.salah.screen

/** Which translation the guides show under the Arabic: Bangla, English, or both. */
enum class GuideLang(val label: String) {
    BOTH("Both"),
    BANGLA("বাংলা"),
    ENGLISH("English"),
}
