/*
 * Registers the app with the repository, then runs the user use cases.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import kotlinx.coroutines.launch

internal class RegisterAppUseCase(
    private val authRepository: AppRepository,
    private val userUseCaseExecutor: UserUseCaseExecutor
) : UseCase<Unit, Unit>() {

    override fun perform(input: Unit?) {
        // The registration payload is built on the calling thread before the coroutine starts.
        val appRegister = AppRegister().apply {
            os = "Android"
            bundleId = ActiveChatTracker.getBundleId()
            platform = ActiveChatTracker.getPlatformInfo().platform
        }
        scope().launch {
            authRepository.register(appRegister)
            // Runs only after register returns, since both calls run in order in the same
            // coroutine.
            userUseCaseExecutor.execute()
        }
    }
}
