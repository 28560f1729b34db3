/*
 * Keeps a locally stored user in the database and syncs it with the backend through the API. Local
 * setters change the loaded record and mark it unsynced. Register and update send the record with
 * the current push token and app and device info, then store the server's values and mark it
 * synced. The setters, updateUser and registerUser load the record with !!, so a user must already
 * be saved, for example by createUser.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class UserStorageImpl(
    private val database: UserDatabase,
    private val api: ShakeApi,
    private val mapper: UserMapper,
    private val firebaseTokenStorage: UserTokenStore
) : UserRepository {

    override fun observeUser(): Flow<User?> =
        database.observeUser()
            .map { mapper.toUser(it) }
            .flowOn(Dispatchers.IO)

    override fun getUser(): User? = database.loadUser()?.let { mapper.toUser(it) }

    override suspend fun fetchUser(): User? = database.loadUser()?.let { mapper.toUser(it) }

    /**
     * With no stored user, a null ID or an empty ID, this returns false.
     */
    override suspend fun hasUserId(): Boolean = database.loadUser()?.userId?.isNotEmpty() ?: false

    override suspend fun setEndUserId(endUserId: String) {
        database.loadUser()!!.let {
            it.endUserId = endUserId
            // Clearing synced marks the change as not yet sent to the backend.
            it.synced = false
            database.saveUser(it)
        }
    }

    override suspend fun createUser(endUserId: String) {
        // The new record has no user ID; registerUser later fills it from the server.
        DbUser().let {
            it.endUserId = endUserId
            it.synced = false
            database.saveUser(it)
        }
    }

    override suspend fun setMetadata(metadata: Map<String, String>) {
        database.loadUser()!!.let {
            it.metadata = metadata
            it.synced = false
            database.saveUser(it)
        }
    }

    override suspend fun setSynced(synced: Boolean) {
        database.loadUser()!!.let {
            it.synced = synced
            database.saveUser(it)
        }
    }

    override suspend fun sendFirebaseToken() {
        // Stored users are deleted before the token is sent. A null or blank token skips the call,
        // and a failing send is swallowed.
        database.clearUsers()
        try {
            firebaseTokenStorage.getUserToken()?.let {
                if (it.isNotBlank()) api.sendFirebaseToken(it)
            }
        } catch (_: Exception) {
            // Ignored
        }
    }

    override suspend fun updateUser() {
        val user = database.loadUser()!!
        val token = firebaseTokenStorage.getUserToken()

        val request = UpdateUserRequest(
            user.endUserId,
            user.metadata,
            token,
            ActiveChatTracker.appVersion(),
            "Android",
            ActiveChatTracker.deviceInfo().platform
        )
        val response = api.updateUser(user.userId, request)

        // On success, the server's ID, end-user ID and metadata replace the local values. A null
        // end-user ID becomes empty and null metadata becomes an empty map.
        if (response.isSuccessful && response.body() != null) {
            val resUser = response.body()
            user.userId = resUser?.id
            user.endUserId = resUser?.endUserId ?: ""
            user.metadata = resUser?.metadata ?: hashMapOf()
            user.synced = true
            database.saveUser(user)
        } else if (response.code() == 403) {
            Logger.warning("Cannot update user, username already exists. Marking user as synced...")
            user.synced = true
            database.saveUser(user)
        }
    }

    override suspend fun registerUser() {
        val user = database.loadUser()!!
        val token = firebaseTokenStorage.getUserToken()

        val request = RegisterUserRequest(
            user.endUserId,
            user.metadata,
            token,
            ActiveChatTracker.appVersion(),
            "Android",
            ActiveChatTracker.deviceInfo().platform
        )
        // The returned user is used directly, with no status check as in updateUser.
        val resUser = api.registerUser(request)

        user.userId = resUser.id
        user.endUserId = resUser.endUserId ?: ""
        user.metadata = resUser.metadata ?: hashMapOf()
        user.synced = true
        database.saveUser(user)
    }
}
