package com.solnerix.app.data.ai

/** Address of the AI backend and the token the app sends to it. */
object AiServer {
    const val URL = "https://203.0.113.10:5050"
    const val APP_TOKEN = ""
}
