/*
 * Picks the composable to show for a registration step. Its invoke signature has the shape of an
 * AnimatedContent content lambda, taking the scope and the step to display. The name, date of
 * birth, gender, mobile and password steps share the FormStep wrapper, which takes a title, a
 * subtitle and field content for that step. The later steps draw their own screens. Every branch
 * gets the same view model, so each screen reads and updates one shared registration state.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.auth.viewmodel.RegisterStep
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class RegisterStepContent(
    private val viewModel: RegisterViewModel,
    private val onRegisterComplete: () -> Unit,
    private val onLoginToExisting: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        targetState: RegisterStep,
    ) {
        // The branch uses targetState, not a step read from the view model, so content that is
        // leaving during a transition keeps drawing the step it was created for.
        val step = targetState
        when (step) {
            RegisterStep.NAME -> FormStep(step, "What's your name?", "This is how people will find you on SolneRix.") {
                nameStepContent(viewModel)
            }
            RegisterStep.DOB -> FormStep(step, "When's your birthday?", "Only you can see this. You need to be 13 or older.") {
                dobStepContent(viewModel)
            }
            RegisterStep.GENDER -> FormStep(step, "How do you identify?", "Helps us tailor brothers' and sisters' spaces.") {
                genderStepContent(viewModel)
            }
            RegisterStep.MOBILE -> FormStep(step, "Mobile number or email", "You'll use it to log in and recover your account.") {
                mobileStepContent(viewModel)
            }
            RegisterStep.PASSWORD -> FormStep(step, "Create a password", "Make it strong. Don't share it with anyone.") {
                passwordStepContent(viewModel)
            }
            // SYNCING shows the account-creation screen without the FormStep title wrapper.
            RegisterStep.SYNCING -> CreatingAccount(viewModel)
            // The login and dismiss handlers are built by helper functions and passed to the
            // account list as values.
            RegisterStep.ACCOUNT_CHECK -> AccountListStepContent(
                viewModel,
                login = accountCheckLoginContent(viewModel, onLoginToExisting),
                dismissAction = accountCheckDismissAction(viewModel),
            )
            RegisterStep.PHOTO -> PhotoStepContent(viewModel)
            // This is the only branch that receives onRegisterComplete.
            RegisterStep.CONTACTS -> WelcomeStep(viewModel, onRegisterComplete)
        }
    }
}
