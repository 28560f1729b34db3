/*
 * Builds the network stack for argon services. The shared base OkHttpClient becomes a singleton
 * client with header, validation and logging interceptors. That client goes into a Retrofit
 * builder with Gson conversion and RxJava call adapters. Two Retrofit instances come out of it,
 * differing only in base URL and told apart by the ForArgonApi and ForArgonManage qualifiers. Each
 * API interface is created once from one of those Retrofits, and the Gson singleton feeds every
 * converter.
 */
package me.digi.app.modules

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import me.digi.app.http.AddValidationHeaders
import me.digi.app.http.HeadersRequestInterceptor
import me.digi.app.http.ReadValidationHeaders
import me.digi.app.http.headers.AcceptHeader
import me.digi.app.http.headers.AcceptLanguageHeader
import me.digi.app.http.headers.HttpHeader
import me.digi.app.http.headers.JfsVersionHeader
import me.digi.app.http.headers.UserAgentHeader
import me.digi.app.networks.argon.configureLogInterceptors
import me.digi.app.networks.argon.argonmanageapi.ArgonManageAPI
import me.digi.app.networks.argon.devicesmanagment.DevicesManagementAPI
import me.digi.app.networks.argon.discovery.DiscoveryAPI
import me.digi.app.networks.argon.usermanager.UserManagerREST
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * This module contains all creation for argon.
 */
@Module
class ArgonModule {

    /**
     * Derived with newBuilder, so it keeps the base client's timeouts and TLS specs and shares its
     * connection pool and dispatcher, while adding interceptors only to this copy.
     */
    @Provides
    @Singleton
    @ForArgon
    internal fun provideArgonHttpClient(@ForApplication appContext: Context,
                                        okHttpClient: OkHttpClient): OkHttpClient {
        return okHttpClient.newBuilder().apply {
            // Application interceptors see requests in the order they are added, so these headers
            // are already set when AddValidationHeaders runs; responses pass back in reverse
            // order.
            addInterceptor(HeadersRequestInterceptor(
                    listOf(
                            AcceptHeader(),
                            AcceptLanguageHeader(appContext),
                            UserAgentHeader(appContext),
                            JfsVersionHeader()) as List<HttpHeader>))

            addInterceptor(AddValidationHeaders())
            addInterceptor(ReadValidationHeaders())
            // Extension called on this same builder inside apply, after the other three
            // interceptors are in place.
            configureLogInterceptors()

        }.build()
    }

    /**
     * Unscoped, so each injection gets a fresh builder; this matters because baseUrl changes the
     * builder, and the two Retrofits below must not share one.
     */
    @Provides
    internal fun defaultRetrofitBuilder(@ForArgon okHttpClient: OkHttpClient,
                                        gson: Gson): Retrofit.Builder {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
    }

    @Provides
    @ForArgonApi
    internal fun retroForArgonApi(builder: Retrofit.Builder, @ForArgonApi baseUrl: HttpUrl): Retrofit {
        return builder.baseUrl(baseUrl).build()
    }

    @Provides
    @ForArgonManage
    internal fun retrofitForArgonManage(builder: Retrofit.Builder, @ForArgonManage baseUrl: HttpUrl): Retrofit {
        return builder.baseUrl(baseUrl).build()
    }

    /**
     * DiscoveryAPI, UserManagerREST, DevicesManagementAPI and UseSyncTriggerAPI all come from the
     * ForArgonApi Retrofit, while ArgonManageAPI uses ForArgonManage; the singleton scope means
     * each create runs once.
     */
    @Provides
    @Singleton
    internal fun provideDiscoveryAPI(@ForArgonApi retrofit: Retrofit): DiscoveryAPI {
        return retrofit.create(DiscoveryAPI::class.java)
    }

    @Provides
    @Singleton
    internal fun provideUserManagerREST(@ForArgonApi retrofit: Retrofit): UserManagerREST {
        return retrofit.create(UserManagerREST::class.java)
    }

    @Provides
    @Singleton
    internal fun provideDefaultAPI(@ForArgonApi retrofit: Retrofit): DevicesManagementAPI {
        return retrofit.create(DevicesManagementAPI::class.java)
    }

    @Provides
    @Singleton
    internal fun provideUSESyncTriggerAPI(@ForArgonApi retrofit: Retrofit): UseSyncTriggerAPI {
        return retrofit.create(UseSyncTriggerAPI::class.java)
    }

    @Provides
    @Singleton
    internal fun provideManageAPI(@ForArgonManage retrofit: Retrofit): ArgonManageAPI {
        return retrofit.create(ArgonManageAPI::class.java)
    }

    /**
     * Gson with default settings, used by the argon converter factory.
     */
    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gson = GsonBuilder()
                .create()
        return gson
    }

}
