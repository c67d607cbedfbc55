/*
 * Key function that returns each filter's id as the key.
 */
package com.solnerix.app.presentation.live

@Suppress("DEPRECATION")
internal class FilterIdKey : (LiveFilter) -> Any {
    @Suppress("DEPRECATION")
    override fun invoke(it: LiveFilter): Any = it.id
}
