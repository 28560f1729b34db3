/*
 * Converts kilometres to miles and metres to feet using fixed multiplication factors.
 */
package me.digi.app.util;

public class UnitConverter {

    public static float kmToMiles(float km) {
        return 0.621371f * km ;
    }

    public static float metersToFeet(float meter) {
        return 3.2808f * meter ;
    }

}
