/*
 * Builds the first screen of reel creation, where the user picks one video either from a grid of
 * device videos or from the system content picker. Whether the video permission is granted decides
 * between a permission prompt and the grid. Granting it triggers a background load whose result is
 * filtered by length and grouped into albums for a dropdown filter. Both pick sources feed one
 * `pick` value that drives the preview and the Next button. Next writes the pick into `ReelDraft`
 * before navigating, so the details screen reads it from there.
 */
package com.solnerix.app.presentation.feed.upload

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
}

private val allowAccessLabel: @Composable RowScope.() -> Unit = {
    Text("Allow access")
}

/**
 * From API 33 the video-specific media permission applies; older releases use the general storage
 * read permission. The same value is used for the initial check and for the request, so the two
 * always agree.
 */
private val videoPermission =
    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Route `reel_gallery`: the first step of a new reel. Shows the device's videos by album (or a
 * video picked with the system picker); "Next" hands the pick to [ReelDraft] and opens
 * `reel_details`.
 */
@Composable
fun ReelsGalleryScreen(navController: NavController) {
    val context = LocalContext.current
    // Checked only on first composition; after that, only the launcher callback changes it.
    val granted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, videoPermission) == PackageManager.PERMISSION_GRANTED)
    }
    val videos = remember { mutableStateOf<List<DeviceVideo>>(emptyList()) }
    val selected = remember { mutableStateOf<DeviceVideo?>(null) }
    val externalPick = remember { mutableStateOf<Uri?>(null) }
    val album = remember { mutableStateOf("") }
    val albumMenu = remember { mutableStateOf(false) }
    // A grant flips `granted`, which restarts the `LaunchedEffect` below and loads the videos.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    // A cancelled picker returns null and leaves the current pick unchanged. A real pick clears
    // the grid selection.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { externalPick.value = uri; selected.value = null }
    }
    // Keyed on `granted`, so loading starts on the first composition that sees the grant and never
    // while denied. The filter keeps a video whose length equals `MIN_REEL_MS` exactly.
    LaunchedEffect(granted.value) {
        // Videos shorter than a reel's minimum can't be posted.
        if (granted.value) videos.value = withContext(Dispatchers.IO) { VideoListLoader(context)(this) }.filter { it.durationMs >= MIN_REEL_MS }
    }
    // Recomputed on each recomposition. Album order follows the first appearance of each album in
    // the loaded list.
    val albums = videos.value.groupBy { it.album }
    // An empty album name means no filter. An album name missing from the map yields an empty
    // grid, not a crash.
    val shown = if (album.value.isEmpty()) videos.value else albums[album.value].orEmpty()

    Column(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.popBackStack() }, content = closeIcon)
            Box(Modifier.weight(1f)) {
                Text(
                    if (album.value.isEmpty()) "All videos ▾" else "${album.value} ▾", color = Color.White,
                    fontWeight = FontWeight.SemiBold, fontSize = 16.sp,
                    modifier = Modifier.clickable { albumMenu.value = true },
                )
                DropdownMenu(expanded = albumMenu.value, onDismissRequest = { albumMenu.value = false }) {
                    // Passing "" resets the filter. The counts are taken after the length filter,
                    // so they match what the grid shows.
                    DropdownMenuItem(text = { CountLabel("All videos", videos.value.size)() }, onClick = SelectAlbumAction("", album, albumMenu))
                    albums.forEach { (name, list) ->
                        DropdownMenuItem(text = { CountLabel(name, list.size)() }, onClick = SelectAlbumAction(name, album, albumMenu))
                    }
                }
            }
            // Shown whether or not permission is granted, so a video can still be picked through
            // the system picker without access to the device list.
            Text("Other apps", color = Sub, fontSize = 13.sp, modifier = Modifier.clickable { picker.launch("video/*") }.padding(8.dp))
            // An external pick wins over a grid selection when both are set.
            val pick = externalPick.value ?: selected.value?.uri
            // `ReelDraft` must be filled before `navigate`, because the details screen reads it.
            // When nothing is selected in the grid, which is the case right after an external
            // pick, `durationMs` is stored as 0. The button stays disabled until `pick` is
            // non-null.
            Button(
                onClick = {
                    ReelDraft.uri = pick
                    ReelDraft.durationMs = selected.value?.durationMs ?: 0
                    navController.navigate("reel_details")
                },
                enabled = pick != null,
                colors = ButtonDefaults.buttonColors(containerColor = Accent),
            ) { Text("Next") }
        }
        (externalPick.value ?: selected.value?.uri)?.let { GalleryPreview(it) }
        // Without access, the grid is replaced by an explanation and a button that re-requests the
        // same permission.
        if (!granted.value) {
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Allow access to your videos to pick one for a reel", color = Color.White, fontSize = 14.sp)
                Button(onClick = { permission.launch(videoPermission) }, modifier = Modifier.padding(12.dp), content = allowAccessLabel)
            }
        } else {
            // Three fixed columns; the item count follows `shown`, so switching album replaces the
            // grid contents.
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                items(
                    count = shown.size,
                    key = KeyAtIndex(DeviceVideoIdKey, shown),
                    contentType = ContentTypeAt(DefaultItemKey, shown),
                ) { index -> GridVideoItem(shown, selected, externalPick)(this, index) }
            }
        }
    }
}

/** Loops the picked video, muted, above the grid; the player is released when the pick changes. */
@Composable
private fun GalleryPreview(uri: Uri) {
    val context = LocalContext.current
    // Keyed on `uri`: a new pick builds a fresh player, which loops one item at zero volume and
    // starts as soon as it is prepared.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri)); repeatMode = Player.REPEAT_MODE_ONE; volume = 0f; playWhenReady = true; prepare()
        }
    }
    // Keyed on the player, so the previous player's effect is disposed when the pick changes or
    // the preview leaves composition.
    DisposableEffect(player) { GalleryPreviewDisposable(player) }
    // The view is created once with its controls hidden, and `update` points it at the current
    // player after each pick.
    AndroidView(
        factory = { PlayerView(it).apply { useController = false } },
        update = { it.player = player },
        modifier = Modifier.fillMaxWidth().height(260.dp).background(Color.Black),
    )
}
