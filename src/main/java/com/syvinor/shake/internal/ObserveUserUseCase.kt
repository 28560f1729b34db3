/*
 * Returns the repository's user stream unchanged; the Unit argument is ignored, so callers may
 * pass null.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

class ObserveUserUseCase(
    private val userRepository: UserRepository
) : UseCase<Unit, Flow<User?>>() {
    override fun execute(unit: Unit?): Flow<User?> {
        return userRepository.observeUser()
    }
}
