/*
 * Contract for enum-like content types that expose an int id. It adds a placeholder type with id
 * -1 and a helper that finds an enum constant by its id.
 */
package me.digi.app.database;

import java.util.EnumSet;

public interface ContentItemType {

	int typeId();

	class Empty implements ContentItemType {
		@Override public int typeId() {
			return -1;
		}
	}

	class Util {
		/**
		 * Scans the enum's constants in declaration order and returns the first whose typeId
		 * equals id, or null when none matches.
		 */
		public static< T extends Enum< T > & ContentItemType > T getTypeById( int id, Class< T > sourceClass ) {
			return EnumSet.allOf( sourceClass ).stream()
			              .filter( t -> t.typeId() == id )
			              .findFirst()
			              .orElse( null );
		}
	}
}
