/*
 * Forwards a chosen sticker to the view model; unlike the other attach actions here, it leaves the
 * attach panel flag alone.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.component.ChatSticker
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class SendStickerFromAttach(
    private val viewModel: IndividualChatViewModel,
) : (ChatSticker) -> Unit {
    override fun invoke(sticker: ChatSticker) {
        viewModel.sendSticker(sticker)
    }
}
