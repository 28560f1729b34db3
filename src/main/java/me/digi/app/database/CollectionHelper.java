/*
 * greenDAO-backed repository for collections. It supports lookup by type, by type plus a set flag
 * bit, by id, and deleting an account's collections.
 */
package me.digi.app.database;

import java.util.List;

import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Collection;
import me.digi.app.database.entity.CollectionDao;

import org.greenrobot.greendao.query.WhereCondition;

public class CollectionHelper extends GenericEntityHelper< Collection, String > {
	public CollectionHelper( CollectionDao dao ) {
		super( dao, new EntityRepoImpl<>( dao ) );
	}

	public List< Collection > queryByCollectionType( Enums.CollectionType type ) {
		return dao.queryBuilder().where( CollectionDao.Properties.CollectionType.eq( type.id ) ).list();
	}

	/**
	 * Consecutive where calls are combined with AND, so a collection must have the type and also
	 * have the flag bit set.
	 */
	public List< Collection > queryByTypeAndFlag( Enums.CollectionType type, Collection.CollectionFlag flag ) {
		return dao.queryBuilder()
		          .where( CollectionDao.Properties.CollectionType.eq( type.id ) )
		          .where( flagSetCondition( flag ) )
		          .list();
	}

	public Collection queryById( String id ) {
		return dao
		    .queryBuilder()
		    .where( CollectionDao.Properties.Id.eq( id ) )
		    .limit( 1 )
		    .unique();
	}

	public void removeAllForAccount( Account account ) {
		// Also picks up collections whose service type is NOT_SET before the in-memory filter by
		// account id. The same list is then removed.
		List< Collection > allCollectionsForAccount = dao.queryBuilder().
		    whereOr( CollectionDao.Properties.ServiceType.eq( account.getServiceType().id ), CollectionDao.Properties.ServiceType.eq( Enums.ServiceType.NOT_SET.id ) )
		    .list();
		Collection.filterCollectionsForAccount( allCollectionsForAccount, account.getId() );
		remove( allCollectionsForAccount );
	}

	/**
	 * Same bit test as the actor flags: "FLAGS_VALUE & v = v" holds only when all bits of v are
	 * set.
	 */
	private WhereCondition flagSetCondition( Collection.CollectionFlag flag ) {
		return new WhereCondition.PropertyCondition( CollectionDao.Properties.FlagsValue,
		    " & " + flag.value() + " = " + flag.value() );
	}
}
