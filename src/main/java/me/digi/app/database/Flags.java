/*
 * Packs a set of enum flags into one long bitmask and unpacks it again, and tests, adds or removes
 * flags on a packed value. Every method except getFlagsValue first rebuilds an EnumSet from the
 * long with getFlagsSet and then works on that set. The add and remove methods return a set rather
 * than a long, and getFlagsValue can pack that set back into a long.
 */
package me.digi.app.database;

import java.util.EnumSet;
import java.util.Set;

public class Flags {

    public static <S extends Enum<S> & EntityFlag> long getFlagsValue(final Set<S> flags) {
        // Each flag's value is ORed in, so an empty set gives 0 and flags with values 1 and 4 give
        // 5.
        long flagValue = 0;

        for (S flag : flags) {
            flagValue |= flag.value();
        }

        return flagValue;
    }

    private static <S extends Enum<S> & EntityFlag> EnumSet<S> getFlagsSet(final long flagsValue, final Class<S> enumClass) {
        EnumSet<S> flagsSet = EnumSet.noneOf(enumClass);

        for (S key : EnumSet.allOf(enumClass)) {
            long flag = key.value();
            // A constant is kept only when every one of its bits is present. With a value of 5,
            // flags 1 and 4 are kept but 6 is not, and a constant whose value is 0 always passes.
            if ((flag & flagsValue) == flag) {
                flagsSet.add(key);
            }
        }

        return flagsSet;
    }

    @SafeVarargs
    public static <S extends Enum<S> & EntityFlag> boolean areFlagsSet(final long givenFlagsValue,
                                                                       final Class<S> enumClass,
                                                                       final S... testFlags) {
        EnumSet<S> flagsSet = getFlagsSet(givenFlagsValue, enumClass);

        // When no test flags are given the loop does nothing and the result is true.
        for (S testFlag : testFlags) {
            if (!flagsSet.contains(testFlag)) {
                return false;
            }
        }

        return true;
    }

    @SafeVarargs
    public static <S extends Enum<S> & EntityFlag> EnumSet<S> setFlags(final long givenFlagsValue,
                                                                       final Class<S> enumClass,
                                                                       final S... addSetFlags) {
        EnumSet<S> finalFlagsSet = getFlagsSet(givenFlagsValue, enumClass);

        for (S testFlag : addSetFlags) {
            if (!finalFlagsSet.contains(testFlag)) {
                finalFlagsSet.add(testFlag);
            }
        }

        return finalFlagsSet;
    }

    @SafeVarargs
    public static <S extends Enum<S> & EntityFlag> EnumSet<S> removeFlags(final long givenFlagsValue,
                                                                          final Class<S> enumClass,
                                                                          final S... removeSetFlags) {
        EnumSet<S> finalFlagsSet = getFlagsSet(givenFlagsValue, enumClass);

        for (S removeFlag : removeSetFlags) {
            finalFlagsSet.remove(removeFlag);
        }

        return finalFlagsSet;
    }
}
