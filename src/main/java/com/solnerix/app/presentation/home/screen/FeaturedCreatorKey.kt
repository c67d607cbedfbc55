/*
 * Key selector for featured creators that returns each user's username as the key.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser

internal object FeaturedCreatorKey : Function1<RegisteredUser, Any> {
    override fun invoke(user: RegisteredUser) = user.username
}
