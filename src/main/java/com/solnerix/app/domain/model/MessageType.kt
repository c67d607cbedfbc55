/*
 * Enumerates ten message kinds, with DATE_DIVIDER and SYSTEM listed beside content types.
 */
package com.solnerix.app.domain.model

enum class MessageType {
    TEXT, IMAGE, VOICE, DOCUMENT, LOCATION, CONTACT, STICKER, SYSTEM, DATE_DIVIDER, QUOTE
}
