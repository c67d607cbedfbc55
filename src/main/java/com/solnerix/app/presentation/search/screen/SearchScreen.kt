/*
 * Draws a user search screen in Jetpack Compose. It reads its state from SearchViewModel.uiState
 * and sends query edits, follow toggles, hidden suggestions, cleared recents and opened profiles
 * back to the view model; the back button goes only to the caller's callback. On first composition
 * it calls start() and tries to focus the field. Derived lists come from view-model methods
 * wrapped in remember, so they rebuild only when their keyed inputs change. The trimmed query
 * picks either a browse layout (recent, suggested, popular, with skeleton or empty art as
 * fallbacks) or a results layout with match highlighting, both built from the stateless row, card,
 * button and placeholder composables below.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.firebase.Presence
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.DarkChatPalette
import com.solnerix.app.presentation.chat.component.LightChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchSuggestion
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel
import com.solnerix.app.presentation.verification.VerifiedTick
import com.solnerix.app.presentation.verification.verifiedFrame
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.ProfileImage

/**
 * Search screen: a header with the back button and the search field,
 * then recent, suggested and popular users while the query is empty,
 * or the matching users otherwise. Toasts show as a pill at the bottom.
 */
@Composable
fun SearchScreen(
    onBackClick: () -> Unit = {},
    onUserClick: (String) -> Unit = {},
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // Delegated read of the view model's state holder, so any change to uiState recomposes this
    // screen; s is a snapshot and every branch below reads it.
    val s by viewModel.uiState
    val palette = if (AppTheme.isDarkMode.value) DarkChatPalette else LightChatPalette
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    var focused by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition. requestFocus can throw when the requester is not yet attached to a composed
    // node; runCatching lets the screen open without the keyboard instead of crashing.
    LaunchedEffect(Unit) {
        viewModel.start()
        runCatching { focusRequester.requestFocus() }
    }

    val me = viewModel.me
    // The trimmed text picks the layout and is the highlight term. A query of only spaces
    // therefore still shows the browse sections, while the clear icon, which checks the untrimmed
    // s.query, is already visible.
    val trimmed = s.query.trim()
    // remember recomputes only when one of its keys changes. Anything else that results() reads
    // will not refresh this list until s.all, trimmed or the following list changes.
    val results = remember(s.all, trimmed, me?.followingUsernames) { viewModel.results() }
    val recentUsers = remember(s.all, s.recent) { viewModel.recentUsers() }
    // Rebuilt when the user list, the hidden set or either side of the signed-in user's follow
    // graph changes. Hiding a card therefore drops it through s.hiddenSuggestions.
    val suggestions = remember(
        s.all, s.hiddenSuggestions, me?.followingUsernames, me?.followerUsernames,
    ) { viewModel.suggestions() }
    val popular = remember(s.all, me?.followingUsernames) { viewModel.popular() }
    // Keyed only on the following list, so follow-button labels update once the view model changes
    // me.followingUsernames after a toggle.
    val followingSet = remember(me?.followingUsernames) { viewModel.following() }

    // Opens a profile: drops the keyboard, records the visit, then navigates.
    fun open(u: RegisteredUser) {
        focusManager.clearFocus()
        viewModel.opened(u)
        onUserClick(u.username)
    }

    Box(modifier = Modifier.fillMaxSize().background(palette.background)) {

        Column(modifier = Modifier.fillMaxSize()) {
            // ── Header: back ● search bar ● (nothing) ────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.header)
                    .padding(start = 4.dp, end = 14.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBackClick) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = palette.text,
                    )
                }

                // Search bar in the header — inset surfaceAlt pill +
                // focus ring. No stroke otherwise, so the header keeps
                // its brighter fill without a visible border.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.surfaceAlt)
                        .border(1.5.dp, if (focused) palette.accent.copy(alpha = 0.5f) else Color.Transparent, RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Filled.Search,
                        contentDescription = null,
                        tint = if (focused) palette.accent else palette.subtext,
                        modifier = Modifier.size(19.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    // A controlled field: each edit goes to onQueryChange and the shown text comes
                    // back through s.query. If the view model does not store an edit, the field
                    // does not change.
                    BasicTextField(
                        value = s.query,
                        onValueChange = viewModel::onQueryChange,
                        textStyle = TextStyle(color = palette.text, fontSize = 15.sp),
                        cursorBrush = SolidColor(palette.accent),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
                        decorationBox = { inner ->
                            if (s.query.isEmpty()) {
                                Text(
                                    "Search users by name or @username",
                                    color = palette.subtext,
                                    fontSize = 15.sp,
                                    maxLines = 1,
                                )
                            }
                            inner()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(focusRequester)
                            .onFocusChanged { focused = it.isFocused },
                    )
                    // The clear icon has no ripple (indication = null). It empties the query
                    // through the same onQueryChange path as typing, which switches the list back
                    // to the browse layout.
                    if (s.query.isNotEmpty()) {
                        Icon(
                            Icons.Filled.Cancel,
                            contentDescription = "Clear",
                            tint = palette.subtext,
                            modifier = Modifier
                                .size(18.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { viewModel.onQueryChange("") },
                        )
                    }
                }
            }

            // Bottom border under header
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(palette.divider))

            // Item keys must be unique within this list. The "recent:" and "popular:" prefixes let
            // the same user appear in both sections without a key clash. Results use the bare
            // username because they never share the list with those sections.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 30.dp),
            ) {
                if (trimmed.isEmpty()) {
                    if (recentUsers.isNotEmpty()) {
                        item(key = "recent_h") {
                            // Only this header has an action: "Clear" calls clearRecent. The other
                            // headers pass null, which hides the action, and an empty lambda.
                            SectionHeader(palette, "Recent", "Clear", viewModel::clearRecent)
                        }
                        // Recent rows get no highlight and an empty trailing slot, so they show no
                        // follow button. When me is null, the == true check yields false for
                        // followsMe.
                        items(recentUsers, key = { "recent:" + it.username }) { u ->
                            PersonRow(
                                palette, u, null,
                                viewModel.me?.followerUsernames?.contains(u.username) == true,
                                onClick = { open(u) }
                            ) {}
                        }
                    }
                    if (suggestions.isNotEmpty()) {
                        item(key = "sugg_h") { SectionHeader(palette, "Suggested for you", null) {} }
                        // The whole horizontal carousel is one item of the outer list. Its card
                        // keys live in the LazyRow's own key space, so the bare usernames cannot
                        // clash with the outer keys.
                        item(key = "sugg") {
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                items(suggestions, key = { it.user.username }) { sug ->
                                    val u = sug.user
                                    // Following is read from the remembered followingSet, while
                                    // followsMe is read from viewModel.me on each composition of
                                    // the card.
                                    SuggestionCard(
                                        palette, sug,
                                        followingSet.contains(u.username),
                                        viewModel.me?.followerUsernames?.contains(u.username) == true,
                                        onOpen = { open(u) },
                                        onFollow = { viewModel.toggleFollow(u) },
                                        onHide = { viewModel.hideSuggestion(u) },
                                    )
                                }
                            }
                        }
                    }
                    when {
                        // The order of these branches matters. The skeleton shows only while
                        // nothing is loaded and there are no recent users or suggestions. Empty
                        // art needs loaded data and all three lists empty. For example, with
                        // recent users present but data not loaded, the first two branches fail,
                        // and with popular empty nothing is added below.
                        recentUsers.isEmpty() && suggestions.isEmpty() && !s.loaded ->
                            item(key = "skeleton") { Skeleton(palette) }
                        recentUsers.isEmpty() && suggestions.isEmpty() && popular.isEmpty() ->
                            item(key = "empty") {
                                EmptyArt(
                                    palette,
                                    Icons.Filled.Search,
                                    "Find people",
                                    "Search by name or username",
                                )
                            }
                        // Popular rows differ from recent rows by carrying a FollowButton in the
                        // trailing slot.
                        popular.isNotEmpty() -> {
                            item(key = "pop_h") { SectionHeader(palette, "Popular", null) {} }
                            items(popular, key = { "popular:" + it.username }) { u ->
                                val followsMe = viewModel.me?.followerUsernames?.contains(u.username) == true
                                PersonRow(
                                    palette, u, null,
                                    followsMe,
                                    onClick = { open(u) }
                                ) {
                                    FollowButton(
                                        palette, followingSet.contains(u.username), followsMe,
                                        onClick = { viewModel.toggleFollow(u) },
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // While a query is typed, the skeleton wins until s.loaded. A query typed
                    // before loading finishes shows placeholders, not "No results".
                    if (!s.loaded) {
                        item(key = "skeleton") { Skeleton(palette) }
                    } else if (results.isEmpty()) {
                        item(key = "none") {
                            EmptyArt(
                                palette,
                                Icons.Filled.Search,
                                "No results",
                                "Nothing matches \"$trimmed\"",
                            )
                        }
                    } else {
                        item(key = "count") {
                            SectionHeader(
                                palette,
                                "${results.size} ${if (results.size == 1) "result" else "results"}",
                                null,
                            ) {}
                        }
                        items(results, key = { it.username }) { u ->
                            val followsMe = viewModel.me?.followerUsernames?.contains(u.username) == true
                            // Passing trimmed turns on the accent highlight of the first match in
                            // both the name and the handle line.
                            PersonRow(
                                palette, u, trimmed,
                                followsMe,
                                onClick = { open(u) }
                            ) {
                                FollowButton(
                                    palette, followingSet.contains(u.username), followsMe,
                                    onClick = { viewModel.toggleFollow(u) },
                                )
                            }
                        }
                    }
                }
            }
        }

        // Toast — dark pill, bottom.
        AnimatedVisibility(
            visible = s.toast != null,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut(tween(200)),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, end = 20.dp, bottom = 28.dp),
        ) {
            Text(
                s.toast ?: "",
                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xE6151B18))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
    }
}

/**
 * Formats follower counts compactly. Locale.US forces a dot separator so the ".0" strip matches:
 * 3000 gives "3.0K" and then "3K", 1500 gives "1.5K", 1_200_000 gives "1.2M", and 999 stays "999".
 */
private fun followerCount(n: Int): String = when {
    n >= 1_000_000 -> "%.1fM".format(java.util.Locale.US, n / 1_000_000f).replace(".0M", "M")
    n >= 1_000 -> "%.1fK".format(java.util.Locale.US, n / 1_000f).replace(".0K", "K")
    else -> "$n"
}

/**
 * A section title that fills the row by weight, with an optional accent action text pinned to the
 * right. The action is clickable only when action is non-null.
 */
@Composable
internal fun SectionHeader(
    palette: ChatPalette,
    title: String,
    action: String?,
    onAction: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 18.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        if (action != null) {
            Text(
                action, color = palette.accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { onAction() },
            )
        }
    }
}

/**
 * A stateless user row. highlight is null in the browse sections and the trimmed query in results.
 * trailing fills the right end and may be empty.
 */
@Composable
internal fun PersonRow(
    palette: ChatPalette,
    u: RegisteredUser,
    highlight: String?,
    followsMe: Boolean,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit,
) {
    // Joins first and last name and trims the stray space when one is missing. For example, "Ana"
    // and "" give "Ana". If both are blank, the username stands in.
    val name = "${u.firstName} ${u.lastName}".trim().ifBlank { u.username }
    // Adds "@" only when the username lacks it, so a stored "@ana" is not shown as "@@ana".
    val handle = if (u.username.startsWith("@")) u.username else "@${u.username}"
    // "Follows you" takes precedence over the count. With zero followers only the handle is shown.
    // For example, 1500 followers give "@ana · 1.5K followers".
    val sub = handle + when {
        followsMe -> " · Follows you"
        u.followerUsernames.isNotEmpty() -> " · ${followerCount(u.followerUsernames.size)} followers"
        else -> ""
    }

    // Active-now dot driven by the denormalised `lastActiveMillis`.
    val activeDot = Presence.isOnline(u.lastActiveMillis, 0L)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            ProfileImage(
                u.profilePhotoUri,
                name,
                modifier = Modifier
                    .size(50.dp)
                    .verifiedFrame(u.username, 2.dp)
                    .clip(CircleShape),
            )
            // Modifier order makes a cut-out ring: a 14 dp circle in the page background, 2 dp of
            // padding, then a green circle inside. This separates the dot from the avatar edge.
            if (activeDot) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(14.dp)
                        .background(palette.background, CircleShape)
                        .padding(2.dp)
                        .background(Color(0xFF34C759), CircleShape),
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long name shrink and ellipsize so the badges
                // stay visible, without stretching a short name across the row.
                Text(
                    highlighted(name, highlight, palette.accent),
                    color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // A non-null moderation type shows the VerifiedTick. Otherwise an account with
                // 1000 or more followers gets the generic accent Verified icon. Only one of the
                // two is ever drawn.
                if (Moderation.verifiedTypeOf(u.username) != null) {
                    Spacer(Modifier.width(3.dp))
                    VerifiedTick(u.username, 15.dp)
                } else if (u.followerUsernames.size >= 1_000) {
                    Spacer(Modifier.width(3.dp))
                    Icon(Icons.Filled.Verified, contentDescription = null, tint = palette.accent, modifier = Modifier.size(14.dp))
                }
                if (u.privateAccount) {
                    Spacer(Modifier.width(4.dp))
                    Icon(Icons.Filled.Lock, contentDescription = "Private account", tint = palette.subtext, modifier = Modifier.size(11.dp))
                }
            }
            // The handle line is highlighted too, so a query that matches the username rather than
            // the display name still shows where it matched.
            Text(
                highlighted(sub, highlight, palette.accent),
                color = palette.subtext, fontSize = 12.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(6.dp))
        trailing()
    }
}

/**
 * Styles only the first case-insensitive match, leaving later matches plain. For example, "Ana
 * Lopez" with "lo" gives idx 4: "Ana " plain, "Lo" in bold accent, then "pez" plain. An empty or
 * null query, or no match, returns the text unstyled.
 */
private fun highlighted(text: String, query: String?, accent: Color): AnnotatedString {
    val q = query.orEmpty()
    if (q.isEmpty()) return AnnotatedString(text)
    val idx = text.indexOf(q, ignoreCase = true)
    if (idx < 0) return AnnotatedString(text)
    return buildAnnotatedString {
        append(text.substring(0, idx))
        pushStyle(SpanStyle(color = accent, fontWeight = FontWeight.Bold))
        append(text.substring(idx, idx + q.length))
        pop()
        append(text.substring(idx + q.length))
    }
}

/**
 * A fixed-width card for the suggestion carousel. Tapping the card opens the profile, its own
 * follow button toggles the follow, and the top-right close button hides the card. Those inner
 * clickables take their taps before the card's own click handler.
 */
@Composable
internal fun SuggestionCard(
    palette: ChatPalette,
    s: SearchSuggestion,
    following: Boolean,
    followsMe: Boolean,
    onOpen: () -> Unit,
    onFollow: () -> Unit,
    onHide: () -> Unit,
) {
    val u = s.user
    val name = "${u.firstName} ${u.lastName}".trim().ifBlank { u.username }
    Box(
        modifier = Modifier
            .width(148.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(palette.surface)
            .border(1.dp, palette.divider, RoundedCornerShape(18.dp))
            .clickable { onOpen() },
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 14.dp, end = 10.dp, bottom = 12.dp),
        ) {
            ProfileImage(u.profilePhotoUri, name, Modifier.size(64.dp).verifiedFrame(u.username, 2.dp).clip(CircleShape))
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    name, color = palette.text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (Moderation.verifiedTypeOf(u.username) != null) {
                    Spacer(Modifier.width(3.dp))
                    VerifiedTick(u.username, 13.dp)
                }
            }
            // reason is shown as given by SearchSuggestion, on one ellipsized line.
            Text(s.reason, color = palette.subtext, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(10.dp))
            // wide = true makes the button fill the card's width instead of wrapping its label.
            FollowButton(
                palette, following, followsMe, wide = true,
                onClick = onFollow,
            )
        }
        IconButton(
            onClick = onHide,
            modifier = Modifier.align(Alignment.TopEnd).size(30.dp),
        ) {
            Icon(Icons.Filled.Close, contentDescription = "Hide suggestion", tint = palette.subtext, modifier = Modifier.size(13.dp))
        }
    }
}

/**
 * A three-state label: "Following" wins, then "Follow back" when only the other user follows, else
 * "Follow". The button holds no state, so it changes only when the caller passes a new following
 * value after onClick.
 */
@Composable
internal fun FollowButton(
    palette: ChatPalette,
    following: Boolean,
    followsMe: Boolean,
    wide: Boolean = false,
    onClick: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // Followed users get a muted pill with a divider border and text-coloured label. All other
    // states use an accent fill, a transparent border and white text.
    val bg = if (following) palette.surfaceAlt else palette.accent
    Box(
        modifier = Modifier
            .then(if (wide) Modifier.fillMaxWidth() else Modifier)
            .height(32.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(1.dp, if (following) palette.divider else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable {
                // Haptic feedback fires before the callback, so the tap is felt even if onClick is
                // slow.
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onClick()
            }
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            if (following) "Following" else if (followsMe) "Follow back" else "Follow",
            color = if (following) palette.text else Color.White,
            fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

/**
 * Centred placeholder art: a gradient circle with a white icon, a bold title and a centred
 * subtitle. Used for both the browse empty state and "No results".
 */
@Composable
internal fun EmptyArt(palette: ChatPalette, icon: androidx.compose.ui.graphics.vector.ImageVector, title: String, sub: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 70.dp, start = 40.dp, end = 40.dp),
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(84.dp)
                .background(
                    Brush.linearGradient(listOf(Color(0xFF2ECC71), palette.accent)),
                    CircleShape,
                ),
        ) {
            Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(36.dp))
        }
        Spacer(Modifier.height(16.dp))
        Text(title, color = palette.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(sub, color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Static loading placeholders: six rows that copy PersonRow's geometry (50 dp circle, 16/9 dp
 * padding, 12 dp gap) so the list does not jump when real rows replace them.
 */
@Composable
internal fun Skeleton(palette: ChatPalette) {
    Column(modifier = Modifier.padding(top = 10.dp)) {
        repeat(6) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .background(palette.surfaceAlt, CircleShape),
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Box(
                        modifier = Modifier
                            .width(160.dp).height(12.dp)
                            .background(palette.surfaceAlt, RoundedCornerShape(6.dp)),
                    )
                    Spacer(Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .width(100.dp).height(10.dp)
                            .background(palette.surfaceAlt, RoundedCornerShape(6.dp)),
                    )
                }
            }
        }
    }
}

/** Opens a profile from a row: drops the keyboard, records the visit, then hands on the username. */
internal fun openSearch(focusManager: FocusManager, viewModel: SearchViewModel, onUserClick: (String) -> Unit, user: RegisteredUser) {
    focusManager.clearFocus()
    viewModel.opened(user)
    onUserClick(user.username)
}
