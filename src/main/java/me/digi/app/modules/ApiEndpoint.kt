/*
 * Dagger qualifier annotation, kept at runtime, that tags one binding among several.
 */
package me.digi.app.modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiEndpoint
