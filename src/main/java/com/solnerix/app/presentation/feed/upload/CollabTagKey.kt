/*
 * Lazy-list key of "t_" plus the lowercased username, e.g. "Ana" gives "t_ana".
 */
package com.solnerix.app.presentation.feed.upload

private object CollabTagKey : (PersonOption) -> Any {
    override fun invoke(it: PersonOption): Any {
        return (("t_").plus((it.username.lowercase())))
    }
}
