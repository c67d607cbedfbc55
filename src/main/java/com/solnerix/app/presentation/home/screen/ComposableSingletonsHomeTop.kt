/*
 * Holds seven icon lambdas for the home top section. Each takes a Modifier from its caller and
 * draws one white glyph into it. Six use Material icons with a null contentDescription, which
 * marks them as decorative for accessibility services. lambda4 instead delegates to TasbihGlyph.
 * Because every lambda has the same (Modifier) -> Unit type, they are interchangeable wherever
 * that type is accepted.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** White icon lambdas used by the home top section, each drawn into the given modifier. */
internal object ComposableSingletonsHomeTop {
    /**
     * The caller's modifier passes straight through, so size and placement come from the call
     * site, while the tint stays white regardless of theme.
     */
    val lambda1: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.Filled.Mosque,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }

    /**
     * This uses the auto-mirrored MenuBook, which flips horizontally in right-to-left layouts.
     */
    val lambda2: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.MenuBook,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }

    val lambda3: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.Filled.VolunteerActivism,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }

    /**
     * This is the only entry not built on Icon. Colour and modifier are passed positionally, so
     * their order must match TasbihGlyph's parameters.
     */
    val lambda4: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        TasbihGlyph(Color.White, modifier)
    }

    val lambda5: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.Filled.SportsEsports,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }

    val lambda6: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.Filled.School,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }

    val lambda7: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        Icon(
            imageVector = Icons.Filled.AutoAwesome,
            contentDescription = null,
            modifier = modifier,
            tint = Color.White,
        )
    }
}
