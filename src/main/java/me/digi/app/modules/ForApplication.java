package me.digi.app.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

// Dagger qualifier used to annotate parameters that provide a Context that in the end refers to the application context
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication
{
}
