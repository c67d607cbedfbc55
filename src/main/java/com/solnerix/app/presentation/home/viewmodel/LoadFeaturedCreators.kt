/*
 * Fetches accounts for the given usernames and publishes them to featuredCreators, in the order
 * the names were given.
 */
package com.solnerix.app.presentation.home.viewmodel

private class LoadFeaturedCreators(
    private val usernames: List<String>,
    private val viewModel: HomeViewModel,
) {
    suspend fun load() {
        // A failed fetch becomes an empty list, which still replaces the published value.
        val accounts = runCatching {
            viewModel.userRepository.getAccountsByUsernames(usernames)
        }.getOrDefault(emptyList())
        val order = usernames.withIndex().associate { it.value.lowercase() to it.index }
        // Names match case-insensitively, and unlisted accounts rank 99, placing them after listed
        // ones.
        viewModel.featuredCreators.value = accounts.sortedBy { order[it.username.lowercase()] ?: 99 }
    }
}
