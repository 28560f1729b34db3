/*
 * greenDAO-backed repository for actors. It handles lookups by id, finding followed actors with a
 * bit-flag test, search suggestions that merge two join queries, deleting an account's actors, and
 * a raw-SQL query for people who interacted with the user's content. Generic insert and remove
 * come from GenericEntityHelper over the same dao.
 */
package me.digi.app.database;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.AccountDao;
import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.ActorDao;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.CommentDao;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.entity.ContentItemDao;

import org.apache.commons.collections4.list.SetUniqueList;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public class ActorHelper extends GenericEntityHelper< Actor, String > implements ActorRepository {

	public ActorHelper( ActorDao dao ) {
		super( dao, new EntityRepoImpl<>( dao ) );
	}

	/**
	 * limit(1) plus unique() gives the single matching row, or null when no actor has this id.
	 */
	@Override public Actor queryById( String id ) {
		return dao.queryBuilder()
		          .where( ActorDao.Properties.Id.eq( id ) )
		          .limit( 1 )
		          .unique();
	}

	@Override public List< Actor > getFollowedArtists() {
		// Builds SQL of the form "FLAGS_VALUE & v = v", which is true only when every bit of v is
		// set. For example, flags 5 (binary 101) with v = 4 gives 5 & 4 = 4, which matches.
		WhereCondition flagCondition = new WhereCondition.PropertyCondition( ActorDao.Properties.FlagsValue,
		    " & " + Enums.ActorFlag.FOLLOWED.value + " = " + Enums.ActorFlag.FOLLOWED.value );
		return dao.queryBuilder().where( flagCondition ).list();
	}

	/**
	 * Trims the pattern and wraps it in % for a LIKE search, so " ann " becomes "%ann%". A null
	 * pattern throws NullPointerException on trim. zip emits once both callables finish.
	 * SetUniqueList drops actors that are equal to one already added, keeping content-item matches
	 * first in first-seen order.
	 */
	@Override public Observable< List< Actor > > getSuggestionsForSearchFilter( String pattern ) {
		final String likePattern = "%" + pattern.trim() + "%";
		return Observable.zip(
		    Observable.fromCallable( () -> matchedPeopleWithContentItem( likePattern ) ),
		    Observable.fromCallable( () -> matchedPeopleWithCommentAndRelevantPost( likePattern ) ),
		    ( listPeopleWithContent, listPeopleWithComment ) -> {
			    List< Actor > people = SetUniqueList.setUniqueList( new ArrayList<>() );
			    people.addAll( listPeopleWithContent );
			    people.addAll( listPeopleWithComment );
			    return people;
		    } );
	}

	/**
	 * The inner join keeps only actors who authored at least one content item. distinct stops an
	 * actor from repeating once per item.
	 */
	private List< Actor > matchedPeopleWithContentItem( String pattern ) {
		final QueryBuilder< Actor > builder = dao.queryBuilder();
		builder.join( ContentItem.class, ContentItemDao.Properties.ActorId );
		builder.whereOr( ActorDao.Properties.Alias.like( pattern ), ActorDao.Properties.Name.like( pattern ) );
		builder.distinct();
		return builder.list();
	}

	/**
	 * Joins each actor to the comments they wrote, then to the item commented on, then to the
	 * account whose actor owns that item. Only commenters on items posted by one of the stored
	 * accounts match.
	 */
	private List< Actor > matchedPeopleWithCommentAndRelevantPost( String pattern ) {
		final QueryBuilder builder = dao.queryBuilder();
		Join postJoin = builder.join( Comment.class, CommentDao.Properties.ActorId );
		Join getRelevantPost = builder.join( postJoin, CommentDao.Properties.ContentItemId, ContentItem.class, ContentItemDao.Properties.Id );
		builder.join( getRelevantPost, ContentItemDao.Properties.ActorId, Account.class, AccountDao.Properties.ActorId );

		builder.whereOr( ActorDao.Properties.Alias.like( pattern ), ActorDao.Properties.Name.like( pattern ) );
		builder.distinct();
		return builder.list();
	}

	/**
	 * Narrows by service type in SQL first. The same list then goes to filterActorsForAccount and
	 * to remove, so any narrowing by account id has to happen in place.
	 */
	@Override public void removeAllForAccount( Account account ) {
		List< Actor > allActorsForAccount = dao.queryBuilder()
		                                       .where( ActorDao.Properties.ServiceType.eq( account.getServiceType().id ) )
		                                       .list();
		Actor.filterActorsForAccount( allActorsForAccount, account.getId() );
		remove( allActorsForAccount );
	}

	/**
	 * Returns a built, reusable Query rather than results. "T" is the alias the query builder
	 * gives the actor table in its SQL.
	 */
	@Override public Query< Actor > queryInteractivePeople() {
		// actors who commented on the user's own content items, excluding the user's own accounts
		return dao.queryBuilder()
		          .where( new WhereCondition.StringCondition( "T.ID IN (" +
		              "  SELECT COMMENT.ACTOR_ID\n" +
		              "  FROM COMMENT\n" +
		              "  WHERE COMMENT.CONTENT_ITEM_ID IN (\n" +
		              "    SELECT CONTENT_ITEM.ID\n" +
		              "    FROM CONTENT_ITEM\n" +
		              "    JOIN ACCOUNT ON ACCOUNT.ACTOR_ID = CONTENT_ITEM.ACTOR_ID\n" +
		              "  )) AND T.ID NOT IN (\n" +
		              "  SELECT ACCOUNT.ACTOR_ID FROM ACCOUNT\n" +
		              ")" ) )
		          .build();
	}
}
