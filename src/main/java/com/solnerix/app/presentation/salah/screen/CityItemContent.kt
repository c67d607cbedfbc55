/*
 * Draws one tappable city suggestion row in a lazy list. The class holds the city list, the
 * selection callback and the palette colors, and the invoke extension builds the row for one
 * index. A tap anywhere on the row passes the City at that index to onCity.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationCity
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.salah.City
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Data used by the location sheet's city suggestion rows.
 */
internal class CityItemContent(
    val items: List<City>,
    val onCity: (City) -> Unit,
    val palette: SalahPalette,
)

/**
 * Part of the location sheet: a single city suggestion row; tapping it
 * selects the city.
 */
@Composable
internal operator fun CityItemContent.invoke(scope: LazyItemScope, index: Int) {
    /**
     * The index must lie inside items, because an out-of-range index throws from the list lookup.
     */
    val city = items[index]
    /**
     * Clipping comes before clickable so the press ripple stays inside the 12dp rounded corners.
     * Padding comes after clickable, which puts the padding inside the touch area so the whole row
     * responds.
     */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { onCity(city) }
            .padding(horizontal = 6.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description so accessibility services skip it, and the city
        // name text carries the meaning.
        Icon(
            imageVector = Icons.Filled.LocationCity,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = palette.subtext,
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the name all the width left over, which pushes the country text to the
        // row's end.
        Text(
            text = city.name,
            modifier = Modifier.weight(1f),
            color = palette.text,
            fontSize = 14.sp,
        )
        // The country is sized to its own content and drawn smaller in the muted subtext color.
        Text(
            text = city.country,
            color = palette.subtext,
            fontSize = 12.sp,
        )
    }
}
