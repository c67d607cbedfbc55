/*
 * Holds an attachment's name, media type and Base64 content.
 */
package com.solnerix.app.data.ai

data class Attachment(val name: String, val mediaType: String, val base64: String)
