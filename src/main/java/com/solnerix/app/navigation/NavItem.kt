/*
 * Defines a fixed set of navigation destinations as singleton objects of a sealed class. Each one
 * carries a route string, a display label, a filled icon, an outlined icon and an accent colour.
 * Because the class is sealed, a when over NavItem can cover every object without an else branch.
 * The companion list gives the destinations in a set order.
 */
package com.solnerix.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle as OutlinedAccountCircle
import androidx.compose.material.icons.outlined.AutoAwesome as OutlinedAutoAwesome
import androidx.compose.material.icons.outlined.Forum as OutlinedForum
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.SmartDisplay as OutlinedSmartDisplay
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.SmartDisplay
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

sealed class NavItem(
    val route: String,
    val label: String,
    val filledIcon: ImageVector,
    val outlinedIcon: ImageVector,
    val accent: Color
) {
    object Home : NavItem(
        "home", "Home", Icons.Rounded.Home, Icons.Outlined.OutlinedHome,
        accent = Color(0xFF1B7A4D)
    )
    object Feed : NavItem(
        "feed", "Reels", Icons.Rounded.SmartDisplay, Icons.Outlined.OutlinedSmartDisplay,
        accent = Color(0xFFE0435D)
    )
    object Chat : NavItem(
        "chat", "Chats", Icons.Rounded.Forum, Icons.Outlined.OutlinedForum,
        accent = Color(0xFF2B8DF0)
    )
    /**
     * The route "ai_assistant" differs from both the object name and the label, so lookups by
     * route must use this exact string.
     */
    object Ai : NavItem(
        "ai_assistant", "Deen AI", Icons.Rounded.AutoAwesome, Icons.Outlined.OutlinedAutoAwesome,
        accent = Color(0xFF7B5BD6)
    )
    object Profile : NavItem(
        "profile", "Profile", Icons.Rounded.AccountCircle, Icons.Outlined.OutlinedAccountCircle,
        accent = Color(0xFFC9971C)
    )

    companion object {
        /**
         * Callers iterating items get this order: Home, Feed, Chat, Ai, Profile. A new object is
         * not listed here unless it is added by hand.
         */
        val items = listOf(Home, Feed, Chat, Ai, Profile)
    }
}
