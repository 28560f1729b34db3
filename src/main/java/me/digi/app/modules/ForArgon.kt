/*
 * Dagger qualifier marking the argon OkHttpClient, apart from the base client.
 */
package me.digi.app.modules

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForArgon
