/*
 * Builds one database session that holds twelve entity DAOs and links each entity class to its
 * DAO. The constructor copies each DAO's config from the given map and starts its identity scope.
 * It then creates the DAO on that config and registers it under its entity class, so the generic
 * session methods of AbstractDaoSession can find it. The getters return these same DAO instances
 * for the life of the session. clear() empties every identity scope the session owns.
 */
package me.digi.app.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/*
 * A long-lived session to access your entity data. 
 * Use it to get DAOs to perform database operations.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, one for each DAO. Each is a clone of the map entry, so the identity
     * scope started here belongs to this session and not to the shared map.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig actorDaoConfig;
    private final DaoConfig collectionDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig contentItemDaoConfig;
    private final DaoConfig dateDaoConfig;
    private final DaoConfig detailsDaoConfig;
    private final DaoConfig joinCollectionWithContentItemsDaoConfig;
    private final DaoConfig joinContentItemWithDatesDaoConfig;
    private final DaoConfig providerDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig tileDaoConfig;

    /**
     * Created once in the constructor and returned as-is by the getters, so every caller of a
     * getter shares the same DAO instance.
     */
    private final AccountDao accountDao;
    private final ActorDao actorDao;
    private final CollectionDao collectionDao;
    private final CommentDao commentDao;
    private final ContentItemDao contentItemDao;
    private final DateDao dateDao;
    private final DetailsDao detailsDao;
    private final JoinCollectionWithContentItemsDao joinCollectionWithContentItemsDao;
    private final JoinContentItemWithDatesDao joinContentItemWithDatesDao;
    private final ProviderDao providerDao;
    private final SettingDao settingDao;
    private final TileDao tileDao;

    /**
     * The map must hold an entry for each of the twelve DAO classes used below. A missing entry
     * makes get return null, and the following clone() throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned and its identity scope started before any DAO is built on it,
        // because the DAO takes the config as it is at construction. The type argument decides
        // which identity scope is set up, for example a session-wide cache or none.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        actorDaoConfig = daoConfigMap.get(ActorDao.class).clone();
        actorDaoConfig.initIdentityScope(type);

        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        contentItemDaoConfig = daoConfigMap.get(ContentItemDao.class).clone();
        contentItemDaoConfig.initIdentityScope(type);

        dateDaoConfig = daoConfigMap.get(DateDao.class).clone();
        dateDaoConfig.initIdentityScope(type);

        detailsDaoConfig = daoConfigMap.get(DetailsDao.class).clone();
        detailsDaoConfig.initIdentityScope(type);

        joinCollectionWithContentItemsDaoConfig = daoConfigMap.get(JoinCollectionWithContentItemsDao.class).clone();
        joinCollectionWithContentItemsDaoConfig.initIdentityScope(type);

        joinContentItemWithDatesDaoConfig = daoConfigMap.get(JoinContentItemWithDatesDao.class).clone();
        joinContentItemWithDatesDaoConfig.initIdentityScope(type);

        providerDaoConfig = daoConfigMap.get(ProviderDao.class).clone();
        providerDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        tileDaoConfig = daoConfigMap.get(TileDao.class).clone();
        tileDaoConfig.initIdentityScope(type);

        // Every DAO gets both its own prepared config and this session, so DAOs can reach the
        // session.
        accountDao = new AccountDao(accountDaoConfig, this);
        actorDao = new ActorDao(actorDaoConfig, this);
        collectionDao = new CollectionDao(collectionDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        contentItemDao = new ContentItemDao(contentItemDaoConfig, this);
        dateDao = new DateDao(dateDaoConfig, this);
        detailsDao = new DetailsDao(detailsDaoConfig, this);
        joinCollectionWithContentItemsDao = new JoinCollectionWithContentItemsDao(joinCollectionWithContentItemsDaoConfig, this);
        joinContentItemWithDatesDao = new JoinContentItemWithDatesDao(joinContentItemWithDatesDaoConfig, this);
        providerDao = new ProviderDao(providerDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        tileDao = new TileDao(tileDaoConfig, this);

        // Registration maps each entity class to its DAO for the session's generic operations.
        // Date, Collection and the other classes here are this package's entities, not java.util
        // types, since only java.util.Map is imported.
        registerDao(Account.class, accountDao);
        registerDao(Actor.class, actorDao);
        registerDao(Collection.class, collectionDao);
        registerDao(Comment.class, commentDao);
        registerDao(ContentItem.class, contentItemDao);
        registerDao(Date.class, dateDao);
        registerDao(Details.class, detailsDao);
        registerDao(JoinCollectionWithContentItems.class, joinCollectionWithContentItemsDao);
        registerDao(JoinContentItemWithDates.class, joinContentItemWithDatesDao);
        registerDao(Provider.class, providerDao);
        registerDao(Setting.class, settingDao);
        registerDao(Tile.class, tileDao);
    }
    
    /**
     * Clears the identity scope of all twelve configs. Entities cached before the call are no
     * longer returned from the scope, so later loads read them from the database again.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        actorDaoConfig.clearIdentityScope();
        collectionDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        contentItemDaoConfig.clearIdentityScope();
        dateDaoConfig.clearIdentityScope();
        detailsDaoConfig.clearIdentityScope();
        joinCollectionWithContentItemsDaoConfig.clearIdentityScope();
        joinContentItemWithDatesDaoConfig.clearIdentityScope();
        providerDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
        tileDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single DAO created in the constructor; a new one is never made per call.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ActorDao getActorDao() {
        return actorDao;
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ContentItemDao getContentItemDao() {
        return contentItemDao;
    }

    public DateDao getDateDao() {
        return dateDao;
    }

    public DetailsDao getDetailsDao() {
        return detailsDao;
    }

    public JoinCollectionWithContentItemsDao getJoinCollectionWithContentItemsDao() {
        return joinCollectionWithContentItemsDao;
    }

    public JoinContentItemWithDatesDao getJoinContentItemWithDatesDao() {
        return joinContentItemWithDatesDao;
    }

    public ProviderDao getProviderDao() {
        return providerDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public TileDao getTileDao() {
        return tileDao;
    }

}
