/*
 * Builds the OkHttp client for Argon authentication requests. It derives the client from the
 * shared application client and adds header, Accept, validation and gzip/server-version
 * interceptors on top, in the order they are added. The client does not follow redirects, so
 * redirect responses come back to the caller as they are. Cookies are kept in the Android WebView
 * CookieManager, so cookies set by auth responses share a store with WebViews.
 */
package me.digi.app.networks.argon.auth

import android.content.Context
import android.webkit.CookieManager
import dagger.Module
import dagger.Provides
import me.digi.app.http.AddMissingAcceptHeaderRequestInterceptor
import me.digi.app.http.AddValidationHeaders
import me.digi.app.http.HeadersRequestInterceptor
import me.digi.app.http.ReadValidationHeaders
import me.digi.app.http.headers.AcceptLanguageHeader
import me.digi.app.http.headers.HttpHeader
import me.digi.app.http.headers.JfsVersionHeader
import me.digi.app.http.headers.UserAgentHeader
import me.digi.app.modules.ForApplication
import me.digi.app.networks.argon.configureLogInterceptors
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Dagger module for the Argon network-based authentication process.
 *
 */
@Module
class ArgonAuthModule {

    /**
     * Provide a [OkHttpClient] to use for Argon authentication requests.
     */
    @Provides
    @ForAuth
    internal fun provideAuthHttpClient(@ForApplication appContext: Context, okHttpClient: OkHttpClient): OkHttpClient =
            okHttpClient.newBuilder()
                    .addInterceptor(
                            HeadersRequestInterceptor(
                                    listOf<HttpHeader>(
                                            AcceptLanguageHeader(appContext),
                                            UserAgentHeader(appContext),
                                            JfsVersionHeader()
                                    )
                            )
                    )
                    .addInterceptor(AddMissingAcceptHeaderRequestInterceptor())
                    // AddValidationHeaders is added before ReadValidationHeaders
                    .addInterceptor(AddValidationHeaders())
                    .addInterceptor(ReadValidationHeaders())
                    .apply { configureLogInterceptors() }
                    // Prevent redirections
                    .followRedirects(false)
                    // Keep auth cookies in the WebView cookie store
                    .cookieJar(newAuthCookieJar())
                    .build()

    /**
     * The cookie jar holds no state of its own; each call reads or writes the process-wide
     * CookieManager singleton.
     */
    private fun newAuthCookieJar(): CookieJar {
        return object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                val cookieManager = CookieManager.getInstance()

                // Each cookie is stored under the full request URL as the string Cookie.toString()
                // produces for it.
                cookies.forEach { cookie ->
                    cookieManager.setCookie(url.toString(), cookie.toString())
                }
            }

            override fun loadForRequest(httpUrl: HttpUrl): List<Cookie> {
                val cookieManager = CookieManager.getInstance()

                // CookieManager returns null when it has no cookies for the URL, and that case
                // falls through to the empty list below.
                if (cookieManager.getCookie(httpUrl.toString()) != null) {
                    val cookies = cookieManager.getCookie(httpUrl.toString())
                    // CookieManager returns all pairs in one string. Splitting on commas and
                    // semicolons turns "a=1; b=2" into "a=1" and " b=2", and trailing empty pieces
                    // are dropped.
                    val cookieParts = cookies.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }

                    // Each piece is trimmed and parsed against the request URL. Pieces that
                    // Cookie.parse rejects come back null and are filtered out, so " b=2" becomes
                    // cookie b with value 2.
                    return cookieParts.map { Cookie.parse(httpUrl, it.trim()) }
                            .filterNotNull()
                }

                // An empty list means the request goes out with no cookies from this jar.
                return emptyList()
            }
        }
    }
}
