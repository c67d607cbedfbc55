/*
 * Shared pieces of the reel composer: screen colours, small option updaters, caption insertion, a
 * MediaStore query for the device's videos, and the chips, person rows and gallery tiles the
 * composer screens draw. Caption insertion and collaborator rows write back through
 * ReelComposerViewModel, so the on-screen field and the model stay in step. The video list is read
 * fresh on each call from the content resolver. Each gallery tile loads its own thumbnail
 * asynchronously, keyed on the video id.
 */
package com.solnerix.app.presentation.feed.upload

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.data.session.formatDuration
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ProfileImage

// Colours of the dark composer screens.
internal val Card = Color(0xFF1E2421)
internal val Accent = deenGreen
/**
 * Secondary colour, white at 60% opacity, used for hints, sub-lines and option values.
 */
internal val Sub = Color.White.copy(alpha = 0.6f)

/** The "upload in high quality" switch. */
internal class ReelFlagUpdate(private val v: Boolean) : (ReelUploadOptions) -> ReelUploadOptions {
    // Returns a copy of the options with only highQuality replaced by the captured value, so an
    // instance can be passed wherever an options-to-options update is expected.
    override fun invoke(it: ReelUploadOptions) = it.copy(highQuality = v)
}

/**
 * Plain accessors over the location sheet's text state; writes go straight to the MutableState, so
 * Compose sees the change.
 */
internal fun setLocationSheetText(text: MutableState<String>, value: String) { text.value = value }
internal fun getLocationSheetText(text: MutableState<String>): String = text.value

/** Puts [t] at the caret of the caption field (with a space before it when needed) and saves it. */
internal fun insertCaption(captionState: MutableState<TextFieldValue>, vm: ReelComposerViewModel, t: String) {
    val cur = captionState.value
    // The caret may lie outside the current text, so it is clamped into the text bounds before the
    // text is split at it.
    val at = cur.selection.end.coerceIn(0, cur.text.length)
    val before = cur.text.substring(0, at)
    // A leading space is added only when the caret follows non-blank text. For example, before =
    // "hi" with t = "#food" gives " #food ", while an empty prefix or one ending in a space or
    // newline gives "#food ".
    val piece = if (before.isEmpty() || before.endsWith(" ") || before.endsWith("\n")) "$t " else " $t "
    // The joined text is capped at 2200 characters, so an insert near the limit cuts off the end
    // of the text.
    val text = (before + piece + cur.text.substring(at)).take(2200)
    // The caret moves to just after the inserted piece. For example, a prefix of length 2 plus "
    // #food " (7) puts it at 9, clamped to the text length in case the cap removed that position.
    captionState.value = TextFieldValue(text, TextRange((before.length + piece.length).coerceAtMost(text.length)))
    // The model receives the same capped text the field shows.
    vm.setCaption(text)
}

/** The device's videos, newest first, from MediaStore. */
internal fun queryVideos(context: Context): List<DeviceVideo> {
    val out = ArrayList<DeviceVideo>()
    val projection = arrayOf(
        MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE,
    )
    // Any failure of the query is swallowed, and the function returns whatever rows were read
    // before it, possibly none. A null cursor also yields an empty list.
    runCatching {
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            "${MediaStore.Video.Media.DATE_ADDED} DESC",
        )?.use { c ->
            while (c.moveToNext()) {
                // Columns are read by index, so these positions must match the projection order:
                // id, duration, bucket name, size.
                val id = c.getLong(0)
                out += DeviceVideo(
                    id = id,
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    durationMs = c.getLong(1),
                    album = c.getString(2) ?: "",
                    sizeBytes = c.getLong(3),
                )
            }
        }
    }
    return out
}

@Composable
internal fun TopicChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Pill-shaped chip: the selected one is filled with Accent and set in semibold, the others use
    // the card colour.
    Text(
        label,
        modifier = Modifier.clip(RoundedCornerShape(50))
            .background(if (selected) Accent else Card)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = Color.White,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
    )
}

@Composable
internal fun PersonRow(person: PersonOption, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileImage(person.photo, person.name, Modifier.size(40.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(person.name, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // Any leading @ is stripped before one is added, so "@sam" and "sam" both display as
            // "@sam".
            Text("@" + person.username.removePrefix("@"), color = Sub, fontSize = 12.sp, maxLines = 1)
            // The reason line appears only when the person has a non-empty reason.
            if (person.reason.isNotEmpty()) Text(person.reason, color = Accent, fontSize = 11.sp, maxLines = 1)
        }
        if (isSelected) Icon(Icons.Filled.CheckCircle, "Selected", tint = Accent)
    }
}

@Composable
internal fun CollabRow(person: PersonOption, selected: List<String>, vm: ReelComposerViewModel) {
    // Selection is matched by username ignoring case, so "Sam" in the selected list marks "sam" as
    // chosen. Tapping toggles the person through the model.
    PersonRow(person, selected.any { it.equals(person.username, ignoreCase = true) }) { vm.toggleCollab(person) }
}

@Composable
internal fun CollabHeader(text: String) {
    Text(text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = Sub, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun CollabSuggestionsHeader() = CollabHeader("Suggested")

/** One tile of the video gallery: thumbnail, length, and a ring when selected. */
@Composable
internal fun GalleryCell(video: DeviceVideo, selected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    // thumb stays null until the load finishes, so the tile shows a bare card until then. The
    // producer restarts when the tile is given a different video id.
    val thumb by produceState<Bitmap?>(null, video.id) { value = GalleryThumbs.load(context, video) }
    Box(
        Modifier.aspectRatio(9f / 16f).padding(1.dp).background(Card)
            .then(if (selected) Modifier.border(3.dp, Accent) else Modifier)
            .clickable(onClick = onClick),
    ) {
        thumb?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        // The duration label sits in the bottom-right corner, over the thumbnail.
        Text(
            formatDuration(video.durationMs), color = Color.White, fontSize = 11.sp,
            modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp),
        )
    }
}
