package com.solnerix.app.data.ai

/** True if the text is mostly Bengali script. */
fun isBengali(text: String): Boolean {
    val letters = text.filter { it.isLetter() }
    if (letters.isEmpty()) return false
    val bn = letters.count { it.code in 0x0980..0x09FF }
    return bn * 2 >= letters.length
}

fun newMessageId() = "" + System.currentTimeMillis() + (1000..9999).random()
