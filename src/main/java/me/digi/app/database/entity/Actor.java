/*
 * Actor record holding a string id, service type, creation time, alias, name, address, a flag
 * bitmask and details kept as JSON text. Equality is loose: two actors are equal when they share a
 * non-empty name or a non-empty alias, whatever their ids, so hashCode is constant. The name,
 * alias and address setters store null as the empty string. The static filter removes the actors
 * whose ids, passed through extractAccountEntityId, differ from a given account id.
 */
package me.digi.app.database.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import me.digi.app.database.Enums;
import me.digi.app.database.subentity.ActorDetails;
import me.digi.app.util.StringUtils;
import me.digi.app.util.gson.GsonUtils;

public class Actor extends FlagsEntity implements Serializable {

    private static final long serialVersionUID = 5600529024323747574L;

    private String id;

    /* Service Type */
    private Enums.ServiceType serviceType;

    /* When this actor was first created. */
    private long createdDate;

    /* A label to give this Actor. */
    private String alias;

    /* Provides information from the service if available relating to this actor. */
    private String name;

    /* An address associated with this actor, if any. */
    private String address;

    /**
     * Bitmask decoded with Enums.ActorFlag, as getFlagsClass reports.
     */
    private long flagsValue;

    @Override
    public long getFlagsValue() {
        return flagsValue;
    }

    @Override
    public void setFlagsValue(final long flags) {
        this.flagsValue = flags;
    }

    @Override
    public Class<?> getFlagsClass() {
        return Enums.ActorFlag.class;
    }

    /**
     * Assigns every value as given, with none of the setters' null-to-empty replacement.
     */
    protected Actor(final String id,
                 final Enums.ServiceType serviceType,
                 final long createdDate,
                 final String alias,
                 final String name,
                 final String address,
                 final long flags,
                 final String jsonDetails) {

        this.id = id;
        this.serviceType = serviceType;
        this.createdDate = createdDate;
        this.alias = alias;
        this.name = name;
        this.address = address;
        flagsValue = flags;
        this.jsonDetails = jsonDetails;
    }

    /**
     * Creates a new Actor whose id joins the service id and the given key with "_".
     */
    public Actor(int serviceType, String serviceId, String unifiedPostboxKey) {
        // For example service id "s1" and key "k" give the id "s1_k".
        this(serviceType, serviceId + "_" + unifiedPostboxKey);
    }

    public Actor(final int serviceType, final String id) {
        // Starts with empty alias, name, address and details text, no flags and the current time
        // as createdDate; the service type is looked up from the integer.
        this(id, Enums.ServiceType.getTypeById(serviceType), System.currentTimeMillis(), "", "", "", 0, "");
    }

    protected Actor() {
    }

    public String getId() {
        return id;
    }
    protected void setId(String id) {
        this.id = id;
    }

    public Enums.ServiceType getServiceType() {
        return serviceType;
    }
    protected void setServiceType(Enums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public long getCreatedDate() {
        return createdDate;
    }
    protected void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        // Null becomes "", which equals treats the same as no alias.
        this.alias = alias == null ? "" : alias;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    String getAddress() {
        return this.address;
    }

    void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public String label() {
        final String alias = getAlias();
        // The alias is passed first and the name second to StringUtils.defaultIfEmptyOrUknown,
        // which picks the label.
        return StringUtils.defaultIfEmptyOrUknown(alias, getName());
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Actor)) {
            return false;
        }

        // Id and service type are not compared: actors "A" and "B" both named "x" are equal, while
        // two actors with empty names and aliases are equal only when they are the same object.
        final Actor that = (Actor) o;
        final String otherName = that.name;
        final String otherAlias = that.alias;

        // If they are identical in name or alias - they are equal.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(otherName) && name.equals(otherName)) {
            return true;
        }
        return !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(otherAlias) && alias.equals(otherAlias);
    }

    @Override
    public int hashCode() {
        // Equal actors may match on name alone or on alias alone, so neither field can feed the hash.
        return 0;
    }

    @Override
    public String toString() {
        // Falls back to the alias, which may itself be empty, when the name is null or empty.
        return TextUtils.isEmpty(name) ? alias : name;
    }

    /*************************************************************************************************/
    // Details
    /*************************************************************************************************/
    /** {@link ActorDetails} */
    private String jsonDetails;

    public ActorDetails getDetails() {
        // Parses jsonDetails on every call into a new object, so edits to the result are lost
        // unless written back through setDetails.
        return GsonUtils.getGson().fromJson(jsonDetails, ActorDetails.class);
    }

    public void setDetails(ActorDetails details) {
        // Replaces the whole JSON text with the serialized details.
        jsonDetails = GsonUtils.getGson().toJson(details);
    }

    String getJsonDetails() {
        return jsonDetails;
    }

    void setJsonDetails(String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }

    /** Removes the actors that don't belong to the given account id. */
    public static void filterActorsForAccount(List<Actor> actors, String aid) {
        // Collects the non-matching actors in an identity-based set, then removes them in one
        // pass. Identity matters because equals matches on name or alias, so a kept actor that
        // merely shares a name with a removed one is not caught. extractAccountEntityId must give
        // non-null for every id, since equals is called on its result.
        Set<Actor> selectedActors = Collections.newSetFromMap(new IdentityHashMap<Actor, Boolean>());
        for (Actor actor : actors) {
            if (!extractAccountEntityId(actor.getId()).equals(aid)) {
                selectedActors.add(actor);
            }
        }
        actors.removeAll(selectedActors);
    }
}
