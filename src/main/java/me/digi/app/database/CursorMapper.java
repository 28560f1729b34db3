/*
 * Contract for turning a cursor's current row into one T, reading columns from the given offset.
 */
package me.digi.app.database;

import android.database.Cursor;

public interface CursorMapper<T> {
	T loadCurrent( Cursor cursor, int offset);
}
