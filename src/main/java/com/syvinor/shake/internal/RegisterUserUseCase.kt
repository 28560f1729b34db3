/*
 * Registers an end user id: it rejects null, empty or over-256-character ids and skips when the
 * saved user already has that id. Otherwise it unregisters any different saved user, saves the new
 * id and syncs.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class RegisterUserUseCase(
    private val userRepository: UserRepository,
    private val unregisterUserUseCase: UnregisterUserUseCase,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase2<RegisterUserUseCase.Params, Unit>() {

    data class Params(val id: String?)

    override suspend fun execute(params: Params?) {
        val id = params?.id

        /**
         * An exception from unregister, save or sync is logged and swallowed here, so callers are
         * not told of the failure.
         */
        try {
            Logger.log("Registering user...")
            if (id.isNullOrEmpty()) {
                Logger.warn("Cannot register user. Id not provided")
                return
            }
            // A 256-character id passes, while 257 characters is rejected.
            if (id.length > 256) {
                Logger.warn("Cannot register user. Max id length is 256")
                return
            }

            val savedUser = userRepository.getCurrentUser()
            if (savedUser != null) {
                if (savedUser.endUserId == id) {
                    Logger.log("User already registered. Skipping registration.")
                    return
                } else {
                    Logger.log("User already registered.")
                    unregisterUserUseCase.execute()
                }
            }

            userRepository.saveUser(id)

            syncUserUseCase.execute()
        } catch (exception: Exception) {
            Logger.log("Failed to register user. ${exception.message}")
        }
    }
}
