/*
 * Runtime-retained qualifier annotation that sets one injected binding apart from others of the
 * same type.
 */
package me.digi.app.networks.argon.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForAuth {
}
