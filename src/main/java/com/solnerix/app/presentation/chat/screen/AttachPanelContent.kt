/*
 * Builds the attach panel inside an animated visibility scope. Each panel button is wired to a
 * small action object that gets the launcher, view model or callback it needs, plus the shared
 * showAttach state. The class only holds these dependencies. The panel is emitted when the invoke
 * extension runs inside an AnimatedVisibilityScope.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.chat.component.AttachPanel
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel
import com.solnerix.app.util.ChatPrefs

// Content of the attach panel's AnimatedVisibility block.
internal class AttachPanelContent(
    private val openCamera: () -> Unit,
    private val onLocation: () -> Unit,
    private val showAttach: MutableState<Boolean>,
    private val photoPicker: ManagedActivityResultLauncher<String, List<Uri>>,
    private val documentPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val showContactPicker: MutableState<Boolean>,
    private val viewModel: IndividualChatViewModel,
    private val openChatSettings: () -> Unit,
) {
    /**
     * As an operator extension on AnimatedVisibilityScope, this can be called only from inside
     * that scope, such as an AnimatedVisibility content block.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The camera, location, contact and settings actions are kept with remember: the first two
        // are keyed on openCamera and onLocation, and the other two have no key. The photo,
        // document, quick reply and sticker actions are built anew on every recomposition. Quick
        // texts are read from ChatPrefs each time this runs.
        AttachPanel(
            onCamera = remember(openCamera) { OpenCameraFromAttach(openCamera = openCamera, showAttach = showAttach) },
            onPhoto = PickPhotoFromAttach(photoPicker = photoPicker, showAttach = showAttach),
            onDocument = PickDocumentFromAttach(documentPicker = documentPicker, showAttach = showAttach),
            onLocation = remember(onLocation) { OnLocationFromAttach(onLocation = onLocation, showAttach = showAttach) },
            onContact = remember { ShowContactPickerFromAttach(showAttach = showAttach, showContactPicker = showContactPicker) },
            quickTexts = ChatPrefs.quickReplies,
            onQuick = SendQuickReplyFromAttach(viewModel = viewModel, showAttach = showAttach),
            onChatSettings = remember { OpenChatSettingsFromAttach(openChatSettings = openChatSettings, showAttach = showAttach) },
            onQuickEmoji = SendStickerFromAttach(viewModel = viewModel),
        )
    }
}
