/*
 * Supplies the light home palette, homeLight, as the default palette factory.
 */
package com.solnerix.app.presentation.home.screen

internal object LocalHomePaletteDefault : () -> HomePalette {

    override fun invoke(): HomePalette = homeLight

}
