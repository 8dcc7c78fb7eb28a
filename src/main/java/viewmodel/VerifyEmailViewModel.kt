package viewmodel

import androidx.lifecycle.ViewModel
import destinations.LoginDestination
import kotlinx.coroutines.CoroutineScope
import livedata.SingleLiveEvent
import repository.LoginRepository
import repository.ProfileRepository
import repository.SessionRepository
import result.ResultWrapper

/** The verify-email screen: [navigationEvent] once the email is verified, else [resultEvent]. */
class VerifyEmailViewModel(
    val sessionRepository: SessionRepository,
    val profileRepository: ProfileRepository,
    val loginRepository: LoginRepository,
) : ViewModel() {
    val navigationEvent = SingleLiveEvent<LoginDestination>()

    /** null: not verified yet; else the backend's error message. */
    val resultEvent = SingleLiveEvent<String?>()
}

/** Asks the backend whether the user's email is verified and posts the answer to [viewModel]'s events. */
class VerifyEmailStatusRefresh(
    private val viewModel: VerifyEmailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.loginRepository.isEmailVerified()) {
            is ResultWrapper.Success ->
                if (result.value) viewModel.navigationEvent.value = LoginDestination.HOME else viewModel.resultEvent.value = null
            is ResultWrapper.Failure -> viewModel.resultEvent.value = result.error.message
        }
    }
}
