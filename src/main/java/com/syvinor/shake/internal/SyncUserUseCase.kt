/*
 * Registers or updates the stored user through the repository. It stops early when there is no
 * user or the user is already synced. Otherwise it updates a registered user, or registers a new
 * one and then connects chat and fetches tickets. Exceptions thrown inside are caught and logged,
 * not rethrown.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.Logger

internal class SyncUserUseCase(
    private val userRepository: UserRepository,
    private val connectChatUseCase: ConnectChatUseCase,
    private val fetchTicketsUseCase: ChatNotificationSync,
) : UseCase<SyncUserUseCase.Params, Unit>() {

    override suspend fun run(params: Params?) {
        Logger.d("Syncing user...")
        try {
            val user: User? = userRepository.getUser()
            if (user == null) {
                Logger.d("User not existing. Skipping sync.")
                return
            }

            // Forcing clears both the persisted flag and the loaded copy; without the in-memory
            // reset, the check below would still skip.
            if (params?.forceSync == true) {
                userRepository.setUserSynced(false)
                user.isSynced = false
            }

            if (user.isSynced) {
                Logger.d("User already synced. Skipping sync.")
                return
            }

            val userExisting = userRepository.isUserRegistered()

            if (userExisting) {
                userRepository.updateUser()
                Logger.d("User updated.")
            } else {
                userRepository.registerUser()
                Logger.d("User registered.")
                // Chat connection and ticket fetching run only after a first registration; a
                // failure in any step skips the rest.
                connectChatUseCase.execute()
                fetchTicketsUseCase.execute()
            }
        } catch (e: Exception) {
            Logger.d("Failed to sync user. ${e.message}")
        }
    }

    data class Params(val forceSync: Boolean = false)
}
