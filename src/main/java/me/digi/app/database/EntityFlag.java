/*
 * Flag enums expose their bit as a long, and a shared constant sets bit 10.
 */
package me.digi.app.database;

public interface EntityFlag {

    long HIDE_UNLESS_FILTERING_FLAG_VALUE = 1L << 10;

    long value();

}
