/*
 * Declares the social bit flags with values 1, 4 and 8, distinct bits that can be combined in one
 * long mask.
 */
package me.digi.app.service.social;

import me.digi.app.database.EntityFlag;

final public class Social {
	public enum Flag implements EntityFlag {
		IS_LIKED(1), IS_MULTI_MEDIA(1 << 2), HAS_SMILES(1 << 3);

		final int value;

		Flag(int value) {
			this.value = value;
		}

		@Override
		public long value() {
			return value;
		}
	}
}
