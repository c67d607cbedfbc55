package com.solnerix.app.presentation.profile.component

/**
 * aspect must equal outWidth / outHeight: 1600 / 800 = 2f, 720 / 720 = 1f.
 */
enum class CropKind(val aspect: Float, val outWidth: Int, val outHeight: Int, val round: Boolean, val title: String) {
    /** Cover banner — wide 2:1, exports 1600×800. */
    Cover(2f, 1600, 800, round = false, title = "Adjust cover photo"),

    /** Profile picture — square, exports 720×720, round. */
    Photo(1f, 720, 720, round = true, title = "Adjust profile photo"),
}
