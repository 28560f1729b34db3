/*
 * Supplies the base OkHttpClient singleton that other clients derive from. Its one connection spec
 * uses MODERN_TLS cipher suites restricted to TLS 1.2. With no cleartext spec, plain-HTTP URLs are
 * refused, and servers without TLS 1.2 fail the handshake. Connect timeout is two minutes and read
 * timeout 75 seconds.
 */
package me.digi.app.modules

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

@Module
class HttpModule {
    @Provides
    internal fun connectionSpecs(): List<ConnectionSpec> {
        return listOf(
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build())
    }

    @Provides
    @Singleton
    fun provideBasicHttpClientSetUp(connectionSpecs: List<ConnectionSpec>): OkHttpClient {
        return OkHttpClient
                .Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(75, TimeUnit.SECONDS)
                .connectionSpecs(connectionSpecs)
                .build()
    }
}
