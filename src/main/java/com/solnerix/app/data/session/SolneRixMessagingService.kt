package com.solnerix.app.data.session

/**
 * Private to this file, so every use here shares one id.
 */
private const val CHANNEL_ID = "solnerix_messages"
