/*
 * Lets the user start a story from the camera or the gallery and hands the chosen media to the
 * story editor. rememberStoryPicker owns the state and the three activity launchers, and draws the
 * chooser and an error alert. pickFromGallery and takeWithCamera start the pickers, and
 * openStoryEditor stores the result in StoryEditorMedia before navigating. The camera path needs
 * the CAMERA permission first: takeWithCamera parks the requested kind in pendingCamera, and the
 * permission result calls it again. Camera output goes to a cache file whose Uri, path and kind
 * are kept in saveable state so the camera result can find it.
 */
package com.solnerix.app.presentation.story

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import java.io.File

/** The photo or video picked for a new story, read by the editor when it opens. */
internal object StoryEditorMedia {
    /**
     * Plain global fields that belong to no screen, so each pick overwrites the previous one
     * whether or not it was read.
     */
    var uri: Uri? = null
    var isImage: Boolean = true
}

/** Hands [uri] to the story editor and opens it. */
internal fun openStoryEditor(uri: Uri, isImage: Boolean) {
    // Both fields are written before navigating so the destination sees this pick; with a null
    // controller the navigation is skipped but the fields still change.
    StoryEditorMedia.uri = uri
    StoryEditorMedia.isImage = isImage
    AppNavigator.controller?.navigate("story_editor")
}

/** Opens the photo picker for photos, videos or both ([kind] "photo", "video" or "all"). */
internal fun pickFromGallery(
    gallery: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    problem: MutableState<String?>,
    kind: String,
) {
    // Any kind other than "photo" or "video" offers both, so "all" gives ImageAndVideo.
    val type = when (kind) {
        "photo" -> ActivityResultContracts.PickVisualMedia.ImageOnly
        "video" -> ActivityResultContracts.PickVisualMedia.VideoOnly
        else -> ActivityResultContracts.PickVisualMedia.ImageAndVideo
    }
    // launch can throw when no activity handles the request; the failure becomes a message in
    // problem instead of a crash.
    runCatching { gallery.launch(PickVisualMediaRequest(type)) }
        .onFailure { problem.value = "Couldn't open your gallery." }
}

/**
 * Opens the camera for a photo or a video ([kind]) into a file of the app's cache. Without the
 * camera permission it asks first and [pendingCamera] remembers what to take.
 */
internal fun takeWithCamera(
    ctx: Context,
    cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    camera: ManagedActivityResultLauncher<Intent, ActivityResult>,
    problem: MutableState<String?>,
    cameraUri: MutableState<Uri?>,
    cameraPath: MutableState<String?>,
    cameraKind: MutableState<String>,
    gallery: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    pendingCamera: MutableState<String?>,
    kind: String,
) {
    // Without the permission no file is created yet: the kind waits in pendingCamera, and the
    // permission callback in rememberStoryPicker calls this function again once it is granted.
    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        pendingCamera.value = kind
        cameraPermission.launch(Manifest.permission.CAMERA)
        return
    }
    val video = kind == "video"
    // mkdirs does nothing when the folder already exists; the timestamp keeps names apart, giving
    // for example story_<millis>.mp4 for a video and story_<millis>.jpg for a photo.
    val dir = File(ctx.cacheDir, "story_camera").apply { mkdirs() }
    val file = File(dir, "story_${System.currentTimeMillis()}.${if (video) "mp4" else "jpg"}")
    // The authority has to match a FileProvider declared for this app whose paths cover
    // cacheDir/story_camera, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
    // Uri, path and kind are stored before launching because the camera result callback reads them
    // from here, not from the returned intent.
    cameraUri.value = uri
    cameraPath.value = file.absolutePath
    cameraKind.value = kind
    // The write grant lets the camera app fill the file behind the FileProvider Uri.
    val intent = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at one minute.
    if (video) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
    // No camera app: the gallery is the way to add a story.
    runCatching { camera.launch(intent) }.onFailure {
        problem.value = "No camera app found. Pick from your gallery instead."
        // The gallery opens with the same kind, so a failed photo capture offers the photo-only
        // picker.
        pickFromGallery(gallery, problem, kind)
    }
}

/**
 * The "new story" chooser: camera photo or video, or the gallery. Returns the action that shows
 * it; the picked media opens in the story editor.
 */
@Composable
fun rememberStoryPicker(): () -> Unit {
    val ctx = LocalContext.current
    // show and problem use plain remember and reset when the activity is recreated; the camera
    // fields below use rememberSaveable so they can be restored if the activity is recreated while
    // the camera app is in front.
    val show = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val cameraUri = rememberSaveable(init = StoryPickerCameraUriState())
    val cameraPath = rememberSaveable(init = StoryPickerCameraPathState())
    val cameraKind = rememberSaveable(init = StoryPickerCameraKindState())
    val pendingCamera = rememberSaveable(init = StoryPickerPendingCameraState())
    // A null Uri means the user backed out. The MIME type picks the editor mode: "video/mp4" opens
    // as a video, while "image/jpeg" or a null type (read as "") opens as an image.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            val type = ctx.contentResolver.getType(uri).orEmpty()
            openStoryEditor(uri, isImage = !type.startsWith("video"))
        }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = cameraUri.value
        val file = cameraPath.value?.let(::File)
        // Only an OK result with a non-empty file counts; a cancelled or empty capture deletes the
        // cache file, and delete on a missing file just returns false.
        if (result.resultCode == Activity.RESULT_OK && uri != null && file != null && file.length() > 0) {
            openStoryEditor(uri, isImage = cameraKind.value != "video")
        } else {
            file?.delete()
        }
    }
    // The permission launcher, reachable from its own result to take the picture once allowed.
    val permissionRef = remember { arrayOfNulls<ManagedActivityResultLauncher<String, Boolean>>(1) }
    // pendingCamera is cleared before acting so a later result cannot reuse an old kind. Granted
    // with no pending kind does nothing; a denial shows the settings hint.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val kind = pendingCamera.value
        pendingCamera.value = null
        val self = permissionRef[0]
        if (granted && kind != null && self != null) {
            takeWithCamera(ctx, self, camera, problem, cameraUri, cameraPath, cameraKind, gallery, pendingCamera, kind)
        } else if (!granted) {
            problem.value = "Allow the camera in Settings to take a story."
        }
    }
    // Assigned on every composition, so by the time a permission result arrives the callback finds
    // the launcher here.
    permissionRef[0] = cameraPermission

    if (show.value) {
        // Tapping outside or pressing back clears show and closes the chooser.
        Dialog(onDismissRequest = { show.value = false }) {
            Surface(shape = RoundedCornerShape(20.dp), color = SheetBg) {
                Column(Modifier.padding(vertical = 16.dp)) {
                    Box(Modifier.padding(horizontal = 20.dp, vertical = 4.dp)) { newStoryTitle() }
                    PickerRow(Icons.Filled.PhotoCamera, "Take a photo",
                        StoryPickerCameraPhoto(show, ctx, cameraPermission, camera, problem, cameraUri, cameraPath, cameraKind, gallery, pendingCamera))
                    PickerRow(Icons.Filled.Videocam, "Record a video",
                        StoryPickerCameraVideo(show, ctx, cameraPermission, camera, problem, cameraUri, cameraPath, cameraKind, gallery, pendingCamera))
                    PickerRow(Icons.Filled.PhotoLibrary, "Photo or video from gallery", StoryPickerGalleryAll(show, gallery, problem))
                }
            }
        }
    }
    // Every non-null problem shows this same alert, the gallery, camera and permission messages
    // alike; its handlers are given problem.
    problem.value?.let { message ->
        AlertDialog(
            onDismissRequest = StoryPickerClearProblem(problem),
            text = { Text(message, color = SheetText) },
            confirmButton = { TextButton(onClick = StoryPickerClearProblem(problem), content = okLabel) },
            dismissButton = { TextButton(onClick = StoryPickerOpenSettings(problem, ctx), content = openSettingsLabel) },
            containerColor = SheetBg,
        )
    }
    // Remembered so callers get the same lambda across recompositions; calling it only sets show,
    // and the chooser appears on the next composition.
    return remember { { show.value = true } }
}

/**
 * One full-width tappable row: the icon centred in a 40 dp circle, a 14 dp gap, then the label.
 */
@Composable
private fun PickerRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(SheetCard), contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = StoryGoldColor)
        }
        Spacer(Modifier.width(14.dp))
        Text(label, color = SheetText, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}
