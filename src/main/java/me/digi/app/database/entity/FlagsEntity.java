/*
 * Stores a set of enum flags in one long value that each subclass keeps and saves itself. Each
 * method reads the current long and passes it to Flags with the subclass's flag class and the
 * given flags. addFlags and removeFlags write the result back through setFlagsValue, and
 * areFlagsSet only reads.
 */
package me.digi.app.database.entity;

import me.digi.app.database.EntityFlag;
import me.digi.app.database.Flags;

public abstract class FlagsEntity extends BaseEntity {

    protected abstract long getFlagsValue();

    protected abstract void setFlagsValue(long flags);

    protected abstract Class getFlagsClass();

    /**
     * Read, combine and write are separate calls, so concurrent changes to one entity can
     * overwrite each other.
     */
    @SafeVarargs
    public final <F extends Enum<F> & EntityFlag> void addFlags(F... flags) {
        setFlagsValue(Flags.getFlagsValue(Flags.setFlags(getFlagsValue(), getFlagsClass(), flags)));
    }

    @SafeVarargs
    public final <F extends Enum<F> & EntityFlag> void removeFlags(F... flags) {
        setFlagsValue(Flags.getFlagsValue(Flags.removeFlags(getFlagsValue(), getFlagsClass(), flags)));
    }

    @SafeVarargs
    public final <F extends Enum<F> & EntityFlag> boolean areFlagsSet(F... flags) {
        return Flags.areFlagsSet(getFlagsValue(), getFlagsClass(), flags);
    }
}
