/*
 * Declares a member-less marker annotation for classes, retained so reflection can read it at
 * runtime.
 */
package me.digi.app.debug

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class OpenClass
