/*
 * A no-argument action that calls the view model's continueWithNewAccount each time it is invoked.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class ContinueWithNewAccountAction (private val viewModel: RegisterViewModel): () -> Unit{
    override fun invoke() {
        viewModel.continueWithNewAccount()
    }

}
