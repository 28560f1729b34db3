/*
 * Builds underscore-joined ids from a service type id and an address, and recovers an account
 * entity id from the first two segments of such an id.
 */
package me.digi.app.database.entity;

import me.digi.app.database.Enums;

public abstract class BaseEntity {
    static String accountOwnerId(Enums.ServiceType serviceType, String address) {
        return serviceType.id + "_" + address + "_" + address;
    }

    static String extractAccountEntityId(String relatedActorId) {
        String[] segments = splitIntoSegments(relatedActorId);
        return segments[0] + "_" + segments[1];
    }

    private static String[] splitIntoSegments(String actorId) {
        return actorId.split("_");
    }
}
