/*
 * Supplies lightPalette each time it is invoked, as a no-argument provider of a ProfilePalette.
 */
package com.solnerix.app.presentation.profile.screen

private object ProfileScreenKtLocalPalette1 : Function0<ProfilePalette> {
    /**
     * The light palette.
     */
    override fun invoke(): ProfilePalette = lightPalette
}
