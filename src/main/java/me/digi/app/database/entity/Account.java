/*
 * Account record holding service, actor and provider ids, service group and type, sync setting,
 * credentials, an update timestamp and a bitmask of flags. Its constructors chain down to one full
 * constructor: the short forms default the sync type, stamp the current time, derive the service
 * type from the id, its group from the type, and the actor id through Actor.accountOwnerId,
 * starting with empty credentials and no flags. Once AccountDao attaches a session, the actor and
 * details links load lazily and delete, refresh and update go through the account DAO; a detached
 * account throws DaoException instead.
 */
package me.digi.app.database.entity;

import java.io.Serializable;
import java.io.StringReader;

import me.digi.app.database.EntityFlag;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.Credentials;
import me.digi.app.util.gson.GsonUtils;
import me.digi.jfsmodels.SyncType;

import org.greenrobot.greendao.DaoException;

public class Account extends FlagsEntity implements Serializable {

    private static final long serialVersionUID = -4505231328728710515L;

    /* The 'natural' key in this entity is the service-actor key. */
    private String id;
    private String serviceId;
    private String actorId;
    private String providerId;
    private Enums.ServiceGroup serviceGroup;
    private Enums.ServiceType serviceType;
    private SyncType syncType;
    private Credentials credentials;
    private Long updatedDate;
    /**
     * Bitmask of Flag bits, read and written through the FlagsEntity accessors below and stored in
     * the FLAGS_VALUE column.
     */
    private long flagsValue;

    /**
     * Cached Actor for actorId, filled by getActor on demand or by setActor from a deep query.
     */
    private Actor actor;

    /**
     * Cached Details row that shares this account's id, filled by getDetails or setDetails.
     */
    private Details details;

    @Override
    public long getFlagsValue() {
        return flagsValue;
    }

    @Override
    public void setFlagsValue(final long flags) {
        this.flagsValue = flags;
    }

    @Override
    public Class getFlagsClass() {
        // Names Flag as the enum whose bits flagsValue holds.
        return Flag.class;
    }

    /**
     * Each constant owns one distinct bit, so flags combine by OR in one long; for example
     * SYNC_DISABLED with REAUTH_REQUIRED gives 1 | 4 = 5. Stored values depend on these bits, so
     * existing ones must not change and a new flag takes the next free shift, 1L << 7.
     */
    public enum Flag implements EntityFlag {
        SYNC_DISABLED(1L),
        CONNECTION_PENDING( 1L << 1 ),
        REAUTH_REQUIRED(    1L << 2 ),
        POSTBOX_ACCOUNT(    1L << 3 ),
        DEPRECATED(         1L << 4 ),
        BETA(               1L << 5 ),
        REPLACE_REQUIRED(   1L << 6 );

        final long value;
        Flag(final long value) {
            this.value = value;
        }

        @Override
        public long value() {
            return value;
        }
    }

    public Account(String id, String serviceId, String actorId, String providerId) {
        // Short form: the sync type defaults to SyncType.DEFAULT and the rest follows the chain
        // below.
        this(id, serviceId, actorId, providerId, SyncType.DEFAULT);
    }

    public Account(String id, String serviceId, String actorId, String providerId, SyncType syncIntervalInMinutes) {
        // Stamps updatedDate with the current wall-clock time in milliseconds.
        this(id, serviceId, actorId, providerId, syncIntervalInMinutes, System.currentTimeMillis());
    }

    public Account(String id,
                   String serviceId,
                   String actorId,
                   String providerId,
                   SyncType syncIntervalInMinutes,
                   Long updatedDate) {
        // Derives the service type from the account id itself through
        // Enums.ServiceType.getServiceType.
        this(id, serviceId, actorId, providerId, Enums.ServiceType.getServiceType(id), syncIntervalInMinutes, updatedDate);
    }

    public Account(String id,
                   String serviceId,
                   String actorId,
                   String providerId,
                   Enums.ServiceType serviceType,
                   SyncType syncIntervalInMinutes,
                   Long updatedDate) {
        // The stored actor id is not the raw argument but Actor.accountOwnerId of it for this
        // service type; the group is read from serviceType, so serviceType must be non-null.
        // Credentials start empty and flags start at 0.
        this(id,
                serviceId,
                Actor.accountOwnerId(serviceType, actorId),
                providerId,
                serviceType.serviceGroup,
                serviceType,
                syncIntervalInMinutes,
                new Credentials(),
                updatedDate,
                0L);
    }

    /**
     * Full constructor, used by AccountDao.readEntity; assigns every persisted column exactly as
     * given, with no defaults or null replacement.
     */
    public Account(String id, String serviceId, String actorId, String providerId,
                   Enums.ServiceGroup serviceGroup, Enums.ServiceType serviceType, SyncType syncType,
                   Credentials credentials, Long updatedDate, long flagsValue) {
        this.id = id;
        this.serviceId = serviceId;
        this.actorId = actorId;
        this.providerId = providerId;
        this.serviceGroup = serviceGroup;
        this.serviceType = serviceType;
        this.syncType = syncType;
        this.credentials = credentials;
        this.updatedDate = updatedDate;
        this.flagsValue = flagsValue;
    }

    /**
     * Leaves every reference field null and flagsValue at 0.
     */
    public Account() {
    }

    public String getId() {
        return id;
    }
    /**
     * Protected, so outside subclasses only same-package code such as AccountDao.readEntity can
     * change the key.
     */
    protected void setId(String id) {
        this.id = id;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Enums.ServiceGroup getServiceGroup() {
        return serviceGroup;
    }
    protected void setServiceGroup(Enums.ServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public Enums.ServiceType getServiceType() {
        return serviceType;
    }
    protected void setServiceType(Enums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public Credentials getCredentials() {
        return credentials;
    }
    public void setCredentials(Credentials credentials) {
        // Null becomes an empty Credentials, so this setter never leaves the field null, including
        // when AccountDao.readEntity parses a column to null.
        this.credentials = credentials == null ? new Credentials() : credentials;
    }

    /***** Auto-generated (integration with ORM) *********************************************** {{{ */

    /** Key of the currently resolved actor. */
    private transient String actor__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Actor getActor() {
        // Reloads only when nothing is cached yet or actorId has changed since the last load;
        // otherwise the cached actor is returned without touching the database.
        final String __key = actorId;
        if (actor__resolvedKey == null
                || !actor__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the swap of the cached actor and its key is
            // synchronized. If no ACTOR row has this id, null is cached under the key.
            final Actor actorNew = daoSession.getActorDao().load(__key);
            synchronized (this) {
                actor = actorNew;
                actor__resolvedKey = __key;
            }
        }
        return actor;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setActor(Actor actor) {
        // Rejects null because ACTOR_ID is NOT NULL; setting an actor also rewrites actorId and
        // marks it resolved, so getActor does not reload it.
        if (actor == null) {
            throw new DaoException(
                    "To-one property 'actorId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.actor = actor;
            actorId = actor.getId();
            actor__resolvedKey = actorId;
        }
    }

    /**
     * Equality is by id alone, matching hashCode; two accounts with the same id are equal whatever
     * their other fields hold.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Account)) {
            return false;
        }

        final Account other = (Account)o;
        final String key = other.getId();

        return id.equals(key);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        // A new actorId no longer matches the cached key, so the next getActor reloads.
        this.actorId = actorId;
    }

    /** Key of the currently resolved details. */
    private transient String details__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Details getDetails() {
        // Details are looked up by the account's own id, giving at most one DETAILS row per
        // account.
        final String __key = id;
        if (details__resolvedKey == null || details__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Details detailsNew = daoSession.getDetailsDao().load(__key);
            synchronized (this) {
                details = detailsNew;
                details__resolvedKey = __key;
            }
        }

        return details;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDetails(Details details) {
        // Rejects null for the same not-null reason as setActor; note that it also rewrites this
        // account's id with the details' id.
        if (details == null) {
            throw new DaoException(
                    "To-one property 'id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.details = details;
            id = details.getId();
            details__resolvedKey = id;
        }
    }

    /**
     * Parses the details' JSON value into the given class; with no details row a new empty Details
     * is used instead. It goes through getDetails, so it also throws DaoException when detached.
     */
    public <T> T getDetails(Class<T> jsonClass) {
        final Details details = getDetails();
        final String json = (details == null ? new Details() : details).getValue();
        return GsonUtils.get().fromJson(new StringReader(json), jsonClass);
    }

    public String getServiceId() {
        return this.serviceId;
    }
    public SyncType getSyncType() {
        return this.syncType;
    }
    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }
    public Long getUpdatedDate() {
        return this.updatedDate;
    }
    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    /*************************************************************************************************/
    // Convenience methods.
    /*************************************************************************************************/
    public void delete() {
        // All three convenience methods need myDao, which only __setDaoSession sets.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getProviderId() {
        return this.providerId;
    }
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from AccountDao.attachEntity; passing null detaches, so the lazy links and the
        // convenience methods throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountDao() : null;
    }
    /**
     * Transient, so a deserialized account comes back detached until a DAO attaches it again.
     */
    private transient DaoSession daoSession;
    private transient AccountDao myDao;

    /***** }}} *************************************************************************************/
}
