/*
 * Uses each reel's id string as its item key.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem

internal object ReelIdKey : (ReelItem) -> String {

    override fun invoke(r: ReelItem): String = r.id

}
