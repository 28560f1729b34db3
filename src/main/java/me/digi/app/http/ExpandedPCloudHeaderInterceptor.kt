/*
 * Acts as an OkHttp interceptor that appends the stored refresh token to any request carrying a
 * pCloud header. Requests without that header pass through untouched, and the vault is injected
 * lazily on first use.
 */
package me.digi.app.http

import android.content.Context

import javax.inject.Inject

import me.digi.app.BaseApplication
import me.digi.app.vault.Vault

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ExpandedPCloudHeaderInterceptor(val context: Context) : Interceptor {
    @Inject
    lateinit var vault: Vault

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only a Context arrives through the constructor, so field injection runs on the first
        // intercepted request and is skipped afterwards.
        if (!this::vault.isInitialized)
            BaseApplication.component(context).inject(this)

        val originalRequest: Request = chain.request()
        val pCloudHeader = originalRequest.header("pCloud") ?: return chain.proceed(originalRequest)
        // Append the stored refresh token to the pCloud header when one is available.
        vault.securedData?.let {
            it.refreshToken?.let { refreshToken ->
                val headerWithRefresh = "$pCloudHeader $refreshToken"
                return chain.proceed(
                    originalRequest.newBuilder().header("pCloud", headerWithRefresh).build()
                )
            }
        }

        // Reached when the vault has no secured data or no refresh token, so the header keeps its
        // original value.
        return chain.proceed(
            originalRequest.newBuilder().header("pCloud", pCloudHeader).build()
        )
    }
}
