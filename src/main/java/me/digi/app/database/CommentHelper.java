/*
 * greenDAO-backed repository for comments. It lists the comments on a content item, lists every
 * comment, and deletes an account's comments by first filtering on service type, then on account
 * id.
 */
package me.digi.app.database;

import java.util.List;

import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.CommentDao;
import me.digi.app.database.entity.ContentItem;

import org.greenrobot.greendao.query.QueryBuilder;

public class CommentHelper extends GenericEntityHelper< Comment, String >  {
	public CommentHelper( CommentDao dao ) {
		super( dao, new EntityRepoImpl<>( dao ) );
	}

	public List< Comment > queryByContentItem( ContentItem contentItem ) {
		QueryBuilder< Comment > queryBuilder = dao.queryBuilder();
		queryBuilder.where( CommentDao.Properties.ContentItemId.eq( contentItem.getId() ) );
		return queryBuilder.list();
	}

	/**
	 * The list filtered by filterCommentsForAccount is the same one passed to remove, so it must
	 * be narrowed in place.
	 */
	public void removeAllForAccount( Account account ) {
		List< Comment > allCommentsForAccount = dao.queryBuilder().
		    where( CommentDao.Properties.ServiceType.eq( account.getServiceType().id ) ).list();
		Comment.filterCommentsForAccount( allCommentsForAccount, account.getId() );
		remove( allCommentsForAccount );
	}

	public List< Comment > getAll() {
		return dao.queryBuilder().list();
	}
}
