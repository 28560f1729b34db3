/*
 * Formats a distance as a display string plus a localized unit label, converting to miles when
 * that unit is chosen, and defines a bit flag for this area through the EntityFlag interface.
 */
package me.digi.app.service.health_and_fitness;

import android.content.res.Resources;
import android.util.Pair;

import me.digi.app.database.EntityFlag;
import me.digi.app.util.MathUtils;
import me.digi.app.util.UnitConverter;
import me.digi.app3.R;
import me.digi.jfsmodels.health_and_fitness.DistanceUnit;

public class HealthAndFitness {

	/**
	 * Returns the pair (number, unit). The input is treated as kilometres and is converted only
	 * for MILES before rounding to two decimals. A null distance still gives the unit label, but
	 * the number is empty.
	 */
	public static Pair<String, String> distanceText(DistanceUnit distanceUnit, Resources resources, Float distance) {
		String number;
		String unit;
		if (distanceUnit == DistanceUnit.MILES) {
			unit = resources.getString(R.string.contentMiles);
			number = distance != null ? String.valueOf(MathUtils.twoDecimalPlaces(UnitConverter.kmToMiles(distance))) : "";
		} else {
			unit = resources.getString(R.string.contentKm);
			number = distance != null ? String.valueOf(MathUtils.twoDecimalPlaces(distance)) : "";
		}

		return new Pair<>(number, unit);
	}

	public enum Flag implements EntityFlag {
		HIDE_UNLESS_FILTERING(1024L);

		private final long value;

		Flag(long value) {
			this.value = value;
		}

		@Override
		public long value() {
			return value;
		}
	}
}
