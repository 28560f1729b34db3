/*
 * Dagger qualifier annotation, kept at runtime, for tagging one binding.
 */
package me.digi.app.modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ArgonUrl
