/*
 * Offers a device pack for each known language that OnDeviceTranslation supports, or none when
 * there is no context or source bundle.
 */
package com.solnerix.app.i18n

val DevicePacks: () -> Map<String, Lang.Pack> = {
    val context = Lang.appContext
    val bundle = context?.let(OnDeviceTranslation::source)
    if (bundle == null) emptyMap()
    else Lang.languages
        .filter { OnDeviceTranslation.supports(it.code) }
        .associate {
            // Every pack reports the same fixed 30,000,000-byte size.
            it.code to Lang.Pack(
                it.code, "device-${bundle.version}", 0,
                bundle.strings.size, 30_000_000L, 0L, device = true,
            )
        }
}
