/*
 * Gson model of a three-level tree: a group holds service types, and each type holds service
 * object types, every level keyed by an int id. Arrays whose keys are missing from the JSON stay
 * null.
 */
package me.digi.app.consentaccess.models;

import com.google.gson.annotations.SerializedName;

public class ServiceGroup {

    @SerializedName("id")
    public int id;

    @SerializedName("serviceTypes")
    public ServiceType[] serviceTypes;

    public static class ServiceType {
        @SerializedName("id")
        public int id;

        @SerializedName("serviceObjectTypes")
        public ServiceObjectType[] serviceObjectTypes;

        public static class ServiceObjectType {
            @SerializedName("id")
            public int id;
        }
    }
}
