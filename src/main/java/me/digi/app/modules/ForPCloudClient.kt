package me.digi.app.modules

import javax.inject.Qualifier

/**
 * Qualifier for objects provided for the pCloud client.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForPCloudClient
