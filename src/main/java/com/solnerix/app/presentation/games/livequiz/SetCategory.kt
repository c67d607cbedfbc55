/*
 * Stores the chosen category's id, not the QuizCat itself, on the view model.
 */
package com.solnerix.app.presentation.games.livequiz

internal class SetCategory(
    private val vm: FriendsTourViewModel,
) : (QuizCat) -> Unit {

    override fun invoke(it: QuizCat) {
        vm.cat = it.id
    }
}
