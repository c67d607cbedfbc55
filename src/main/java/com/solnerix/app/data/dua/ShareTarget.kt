/*
 * Lists share destinations, each with a display label and an app package name; SYSTEM carries null
 * instead.
 */
package com.solnerix.app.data.dua

enum class ShareTarget(val label: String, val packageName: String?) {
    SYSTEM("More…", null),
    WHATSAPP("WhatsApp", "com.whatsapp"),
    TELEGRAM("Telegram", "org.telegram.messenger"),
    FACEBOOK("Facebook", "com.facebook.katana"),
    INSTAGRAM("Instagram", "com.instagram.android"),
}
