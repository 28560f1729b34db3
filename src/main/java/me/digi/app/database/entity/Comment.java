package me.digi.app.database.entity;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.Enums;

import org.greenrobot.greendao.DaoException;

/**
 * Comment row keyed by its entity id, which starts with the service id, e.g. "3_account_comment".
 */
public class Comment extends BaseEntity {

    private String id;
    private Enums.ServiceType serviceType;
    private String contentItemId;
    private String actorId;
    private String text;
    private Long createdDate;

    private Actor actor;

    public Comment(String id) {
        // The service type is derived from the id itself.
        this(id, Enums.ServiceType.getServiceType(id), "", "", "", System.currentTimeMillis());
    }

    /**
     * A detached comment standing for the content item's own text; it is never stored.
     */
    public Comment(ContentItem contentItem) {
        this(contentItem.getId(), contentItem.getServiceType(), contentItem.getId(), contentItem.getActorId(), "",
                contentItem.getDate());
    }

    /**
     * Full constructor used when reading rows.
     */
    public Comment(String id, Enums.ServiceType serviceType, String contentItemId, String actorId, String text,
                   Long createdDate) {
        this.id = id;
        this.serviceType = serviceType;
        this.contentItemId = contentItemId;
        this.actorId = actorId;
        this.text = text;
        this.createdDate = createdDate;
    }

    public Comment() {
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

    public String getContentItemId() {
        return contentItemId;
    }
    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }

    public String getActorId() {
        return actorId;
    }
    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

    public Long getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    /** Removes the comments that don't belong to the given account id. */
    public static void filterCommentsForAccount(List<Comment> comments, String aid) {
        // Same rule as Actor.filterActorsForAccount: the account id is the first two segments of
        // the comment id. The list must be mutable.
        List<Comment> otherComments = new ArrayList<>();
        for (Comment comment : comments) {
            if (!extractAccountEntityId(comment.getId()).equals(aid)) {
                otherComments.add(comment);
            }
        }
        comments.removeAll(otherComments);
    }

    /***** Auto-generated (integration with ORM) *********************************************** {{{ */

    /** Key of the currently resolved actor. */
    private transient String actor__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Actor getActor() {
        final String __key = actorId;
        if (actor__resolvedKey == null || !actor__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final Actor actorNew = daoSession.getActorDao().load(__key);
            synchronized (this) {
                actor = actorNew;
                actor__resolvedKey = __key;
            }
        }
        return actor;
    }

    /**
     * Like getActor, but a detached comment gives the actor set on it, or null, instead of
     * throwing.
     */
    public Actor getActorOrNullIfDetached() {
        if (daoSession == null && (actor__resolvedKey == null || !actor__resolvedKey.equals(actorId))) {
            return null;
        }
        return getActor();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setActor(Actor actor) {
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
    private transient DaoSession daoSession;

    /***** }}} *************************************************************************************/
}
