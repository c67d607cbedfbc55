package com.solnerix.app.domain.model

/** The catalog of call-to-action buttons a boost's CTA row can show. */
enum class BoostAction(val id: String, val label: String, val needs: String?) {
    /**
     * needs is null only for VISIT_PROFILE and MESSAGE; every other action carries "url" or
     * "phone".
     */
    VISIT_PROFILE("visit_profile", "Visit profile", null),
    VISIT_WEBSITE("visit_website", "Visit website", "url"),
    MESSAGE("message", "Send message", null),
    DOWNLOAD_APP("download_app", "Download app", "url"),
    SHOP_NOW("shop_now", "Shop now", "url"),
    BUY_NOW("buy_now", "Buy now", "url"),
    BOOK_NOW("book_now", "Book now", "url"),
    LEARN_MORE("learn_more", "Learn more", "url"),
    SIGN_UP("sign_up", "Sign up", "url"),
    CALL_NOW("call_now", "Call now", "phone"),
    WHATSAPP("whatsapp", "WhatsApp", "phone"),
    DONATE("donate", "Donate", "url"),
    ;

    /**
     * Ids must stay unique: if two share an id, byId returns the one declared first.
     */
    companion object {
        /** Unknown or missing ids fall back to [VISIT_PROFILE]. */
        fun byId(id: String?): BoostAction = entries.firstOrNull { it.id == id } ?: VISIT_PROFILE
    }
}
