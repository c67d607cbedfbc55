package com.solnerix.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.solnerix.app.i18n.Text

/**
 * Profile photo. An http [url] is loaded through coil; profiles without a photo
 * fall back to gradient initials built from [name].
 */
@Composable
fun ProfileImage(
    url: String?,
    name: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        val context = LocalContext.current
        // The "http" prefix also matches https. Any other scheme or path shows initials.
        if (url.isNullOrBlank() || !url.startsWith("http")) {
            Initials(name)
        } else {
            // Rebuild the request only when the url changes.
            val request = remember(url) {
                Avatars.request(context.applicationContext, url)
            }
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
private fun Initials(name: String) {
    val letters = remember(name) {
        // Example: "@Ali  Khan" gives "AK". Doubled spaces leave blank pieces, which are filtered
        // out. Only the first two words count, and an empty or all-blank name shows "?".
        name.replace("@", "")
            .split(" ")
            .filter { it.isNotBlank() }
            .take(2)
            .joinToString("") { it.first().uppercase() }
            .ifEmpty { "?" }
    }
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(listOf(Color(0xFF1B7A4D), Color(0xFF0F5132))),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            letters,
            color = Color.White,
            fontSize = with(LocalDensity.current) { (maxWidth * 0.38f).toSp() },
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * A request-style model for a profile photo built through [Avatars], or the raw
 * [url] when it is not a usable http address.
 */
@Composable
fun avatarModel(url: String?): Any? {
    val context = LocalContext.current.applicationContext
    return remember(url) {
        // A non-http value is returned unchanged rather than replaced, and null stays null.
        if (!url.isNullOrBlank() && url.startsWith("http")) Avatars.request(context, url) else url
    }
}
