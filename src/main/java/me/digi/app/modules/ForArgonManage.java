/*
 * Runtime-retained Dagger qualifier that tags bindings belonging to Argon Manage.
 */
package me.digi.app.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForArgonManage
{
}
