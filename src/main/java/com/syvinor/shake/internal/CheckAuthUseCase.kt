/*
 * Makes sure the app is authenticated before registering it. If it is already authenticated,
 * registration runs straight away. Otherwise a coroutine authenticates with the stored client id
 * and secret, then registers.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class CheckAuthUseCase(
    private val authRepository: AppRepository,
    private val registerAppUseCase: RegisterAppUseCase
) : UseCase<Unit, Unit>() {

    override fun perform(input: Unit?) {
        if (ActiveChatTracker.isAuthenticated()) {
            registerAppUseCase.perform()
        } else {
            scope().launch {
                val clientId = ActiveChatTracker.getClientId()
                val clientSecret = ActiveChatTracker.getClientSecret()
                val isAuthenticated = authRepository.authenticate(clientId, clientSecret)
                // When authentication fails, nothing further happens and no error is raised.
                if (isAuthenticated) {
                    registerAppUseCase.perform()
                }
            }
        }
    }
}
