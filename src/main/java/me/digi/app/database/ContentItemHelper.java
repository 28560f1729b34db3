/*
 * Builds and runs greenDAO queries over content items, turning a search filter's active items into
 * where-conditions and joins on one QueryBuilder. The public read methods for lists, lazy lists,
 * counts, total cost and the first item with an image all go through getSearchFilterQueryBuilder.
 * That method either adds the hidden-unless-filtering condition or hands each active filter item,
 * by type, to an add...Conditions method. Those methods only append to the builder they receive,
 * so separate filter items are ANDed together, and OR appears only inside one item's conditions.
 * Lists are ordered newest first by Date, then Text1, and capped at QUERY_LIMIT rows.
 */
package me.digi.app.database;

import android.database.Cursor;
import android.text.TextUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import me.digi.app.BaseApplication;
import me.digi.app.consentaccess.models.DataPreviewFilter;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.AccountDao;
import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.ActorDao;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.CommentDao;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.entity.ContentItemDao;
import me.digi.app.database.entity.ContentItemDao.Properties;
import me.digi.app.database.entity.Date;
import me.digi.app.database.entity.DateDao;
import me.digi.app.database.entity.JoinCollectionWithContentItems;
import me.digi.app.database.entity.JoinCollectionWithContentItemsDao;
import me.digi.app.database.entity.JoinContentItemWithDates;
import me.digi.app.database.entity.JoinContentItemWithDatesDao;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.database.subentity.MedicalContentItemType;
import me.digi.app.screens.DatePeriod;
import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.screens.search.filter.KeywordFilterItem;
import me.digi.app.screens.search.filter.MultiPhotoPostSearchFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.filter.ZActorIdFilterItem;
import me.digi.app.screens.search.filter.category.EntertainmentSearchCategoryItem;
import me.digi.app.screens.search.filter.category.FinanceSearchCategoryItem;
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem;
import me.digi.app.screens.search.filter.category.MedicalSearchCategoryItem;
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem;
import me.digi.app.service.social.Social;
import me.digi.app.state.FlashbackMode;
import me.digi.app.state.FlashbackModeSharedPrefRepository;
import me.digi.app.state.SharedPrefs;
import me.digi.app.util.DBUtils;
import me.digi.jfsmodels.finance.Transaction;

import org.greenrobot.greendao.query.CursorQuery;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Helper keyed by String id; the inherited dao field is the ContentItemDao passed in, and every
 * query here starts from dao.queryBuilder().
 */
public class ContentItemHelper extends GenericEntityHelper<ContentItem, String> {

	/**
	 * Row cap for every list and lazy-list query in this class; getCount does not apply it, so a
	 * count can exceed the number of items a matching list returns.
	 */
	private static final int QUERY_LIMIT = 5000;

	public ContentItemHelper(ContentItemDao dao) {
		super(dao, new EntityRepoImpl<>(dao));
	}

	/**
	 * Counts every row with no conditions, so hidden-unless-filtering items are included, unlike
	 * an unfiltered getCount.
	 */
	public long dataItemCount(){
		return dao.queryBuilder().count();
	}

	/**
	 * A null id returns null without touching the database; otherwise unique() gives null when no
	 * row matches.
	 */
	public ContentItem queryById(String itemId) {
		if(itemId == null) return null;
		QueryBuilder<ContentItem> builderW = dao.queryBuilder().where(Properties.Id.eq(itemId)).limit(1);
    return builderW.unique();
	}

	/**
	 * Items arrive newest first, so this returns the newest item that has an image, falls back to
	 * the newest item overall, and returns null for an empty result. Only the first QUERY_LIMIT
	 * matches are examined.
	 */
	public ContentItem getLatestItemWithImage(SearchFilter filter){
		List<ContentItem> items = getItems(filter);
		for (ContentItem item : items) {
			if(item.hasImage()) return item;
		}
		return items.size() > 0 ? items.get(0) : null;
	}

	/**
	 * Sums Transaction amounts of finance items only; non-finance items and finance items without
	 * details or an amount add nothing. For example, finance amounts of 12.5 and 7.5 plus one
	 * social item give 20.0. The sum is kept in a float over at most QUERY_LIMIT items.
	 */
	public float getTotalCost(SearchFilter filter) {
		float sum = 0;
		for(ContentItem i : getItems(filter)){
			if(i.getServiceGroup() != Enums.ServiceGroup.FINANCE){
				continue;
			}
			Transaction details = i.getDetails(Transaction.class);
			if(details != null && details.amount != null){
				sum += details.amount.getAmount();
			}
		}
		return sum;
	}

	public long getCount(SearchFilter filter) {
		// The count comes from the cursor over the full filtered query with no limit;
		// try-with-resources closes the cursor even if getCount throws.
		final CursorQuery<ContentItem> query = getSearchFilterQueryBuilder(filter).buildCursor();
		try(Cursor cursor = query.query()) {
			return cursor.getCount();
		}
	}

	/**
	 * Distinct matters because the date-period joins can yield one row per linked date for the
	 * same item. Unlike the search path, no hidden-unless-filtering condition is added here.
	 */
	public LazyList<ContentItem> getWithDataFilter(DataPreviewFilter filter) {
		QueryBuilder<ContentItem> builder = dao.queryBuilder().distinct();

		// All service types become one OR group; each date period that follows is ANDed with it
		// and with the others.
		addServiceTypeFilterWhereOR(builder, filter.getServiceTypeFilter());

		for(DatePeriodFilterItem item : filter.getDatePeriodFilterItems()) {
			addDatePeriodFilterConditions(builder, item);
		}

		builder.orderDesc(Properties.Date, Properties.Text1);
		builder.limit(QUERY_LIMIT);
		// A LazyList loads entities as they are accessed and keeps its cursor open until the
		// caller closes it.
		return builder.build().listLazy();
	}

	public LazyList<ContentItem> getItemsAsLazyList(SearchFilter filter) {
		QueryBuilder<ContentItem> builder = getSearchFilterQueryBuilder(filter);

		builder.orderDesc(Properties.Date, Properties.Text1);
		builder.limit(QUERY_LIMIT);

		return builder.build().listLazy();
	}

	public List<ContentItem> getItems(SearchFilter filter) {
		return getItems(filter, false);
	}

	public List<ContentItem> getItemsWithDetails(SearchFilter filter) {
		return getItems(filter, true);
	}

	/**
	 * Shared by getItems and getItemsWithDetails; the query is identical and only the optional
	 * getDetails pass differs.
	 */
	private List<ContentItem> getItems(SearchFilter filter, boolean loadDetails) {
		QueryBuilder<ContentItem> builder = getSearchFilterQueryBuilder(filter);
		builder.orderDesc(Properties.Date, Properties.Text1);
		builder.limit(QUERY_LIMIT);

		List<ContentItem> list = builder.build().list();
		// The value from getDetails is discarded, so each call is made only for its effect on the
		// item before the list is returned.
		if(loadDetails){
			for (ContentItem item : list) {
				item.getDetails();
			}
		}
		return list;
	}

	private QueryBuilder<ContentItem> getSearchFilterQueryBuilder(SearchFilter filter) {
		// Distinct collapses the duplicate rows that left joins on comments, actors or dates
		// create when an item has several matches.
		QueryBuilder<ContentItem> builder = dao.queryBuilder().distinct();
		// Hidden-unless-filtering items are excluded only when nothing is being filtered; once any
		// filter is active they can appear in results.
		if (filter == null || !filter.isFiltered()) {
			addNotHiddenUnlessFilteringToQuery(builder);
		} else {
			for (SearchFilterItem item : filter.getSearchFilterItems()) {
				// Inactive items are skipped, so a filter whose items are all inactive but which
				// still reports isFiltered adds no conditions at all, not even the hidden
				// exclusion.
				if (item.isFiltered()) {
					addSearchFilterItemToQueryBuilder(builder, item);
				}
			}
		}
		return builder;
	}

	private void addNotHiddenUnlessFilteringToQuery(QueryBuilder<ContentItem> builder) {
		builder.where(notHiddenUnlessFilteringCondition());
	}

	private void addSearchFilterItemToQueryBuilder(QueryBuilder<ContentItem> builder, SearchFilterItem filterItem) {
		// Dispatch trusts the type constant to match the item's class for the cast; a type with no
		// case adds no condition.
		switch (filterItem.getSearchFilterType()) {
			case SearchFilterItem.GROUP:
				// A group item adds up to three ANDed restrictions in turn: service group,
				// account, then the group's own category.
				final ServiceGroupFilterItem serviceGroupFilterItem = (ServiceGroupFilterItem) filterItem;
				addServiceGroupFilterConditions(builder, serviceGroupFilterItem);
				addAccountFilterCondition(builder, serviceGroupFilterItem);
				addServiceCategoryFilterConditions(builder, serviceGroupFilterItem);
				break;
			case SearchFilterItem.KEYWORD_SEARCH:
				addKeywordFilterConditions(builder, (KeywordFilterItem) filterItem);
				break;
			case SearchFilterItem.ACTOR_KEYWORD_SEARCH:
				addPersonFilterConditions(builder, (ActorFilterItem) filterItem);
				break;
			case SearchFilterItem.ACTOR_ID_SEARCH:
				addPersonIdFilterConditions(builder, (ZActorIdFilterItem) filterItem);
				break;
			case SearchFilterItem.DATE_PERIOD:
				addDatePeriodFilterConditions(builder, (DatePeriodFilterItem) filterItem);
				break;
			case SearchFilterItem.MULTI_PHOTO_POST:
				addMultiPhotoPostFilterConditions(builder, (MultiPhotoPostSearchFilterItem)filterItem);
				break;
		}
	}

	private void addMultiPhotoPostFilterConditions(QueryBuilder<ContentItem> builder, MultiPhotoPostSearchFilterItem filterItem) {
		String itemId = filterItem.getContentItemId();
		ContentItem item = queryById(itemId);
		// An unknown id adds no condition, so the filter then has no effect on the query.
		if(item != null) {
			// Moving to the parent selects the whole post group: for a child C whose parent is P,
			// the condition matches P and every item whose ParentId is P, C included.
			itemId = !TextUtils.isEmpty(item.getParentId()) ? item.getParentId() : itemId;
			/* all related items */
			builder.whereOr(Properties.Id.eq(itemId), Properties.ParentId.eq(itemId));
		}
	}

	private void addKeywordFilterConditions(QueryBuilder<ContentItem> builder, KeywordFilterItem filterItem) {
		KeywordQueryBuilder keywordQueryBuilder = new KeywordQueryBuilder(builder);
		keywordQueryBuilder.addFilterConditions(filterItem.getKeyword());
	}

	private void addPersonFilterConditions(QueryBuilder<ContentItem> builder, ActorFilterItem filterItem) {
		// The trimmed keyword is wrapped for a substring LIKE, so "ann" matches "Joanna"; SQLite's
		// LIKE ignores ASCII case.
		String likeKeyword = "%" + filterItem.getActorKeyword().trim() + "%";
		switch (filterItem.getRole()) {
			case ActorFilterItem.ANY:
				// Each helper call adds its own join to the builder, so ANY adds an author join
				// and a comment-actor join, and either one matching keeps the item.
				builder.whereOr(
						getAuthorConditionsFromPersonName(builder, likeKeyword),
						getCommentatorConditionsFromPersonName(builder, likeKeyword));
				break;
			case ActorFilterItem.AUTHOR:
				builder.where(
						getAuthorConditionsFromPersonName(builder, likeKeyword));
				break;
			case ActorFilterItem.COMMENTER:
				builder.where(
						getCommentatorConditionsFromPersonName(builder, likeKeyword));
				break;
			// MERCHANT matches authors or commenters, but only within finance items. Roles not
			// listed add no condition.
			case ActorFilterItem.MERCHANT:
				builder.where(
						Properties.ServiceGroup.eq(Enums.ServiceGroup.FINANCE.id),
						builder.or(
						getAuthorConditionsFromPersonName(builder, likeKeyword),
						getCommentatorConditionsFromPersonName(builder, likeKeyword)));
				break;
		}
	}

	private void addPersonIdFilterConditions(QueryBuilder<ContentItem> builder, ZActorIdFilterItem filterItem) {
		// Same role handling as the name search, but matching on the actor's exact id instead of a
		// LIKE on alias or name.
		switch (filterItem.getRole()) {
			case MERCHANT:
				builder.where(
						Properties.ServiceGroup.eq(Enums.ServiceGroup.FINANCE.id),
						builder.or(
								getAuthorConditionsFromPersonId(builder, filterItem.getActorId()),
								getCommentatorConditionsFromPersonId(builder, filterItem.getActorId())));
				break;
			case ANY:
				builder.whereOr(
						getAuthorConditionsFromPersonId(builder, filterItem.getActorId()),
						getCommentatorConditionsFromPersonId(builder, filterItem.getActorId()));
				break;
			case AUTHOR:
				builder.where(
						getAuthorConditionsFromPersonId(builder, filterItem.getActorId()));
				break;
			case COMMENTER:
				builder.where(
						getCommentatorConditionsFromPersonId(builder, filterItem.getActorId()));
				break;
		}
	}

	/**
	 * Joins Comment rows whose ContentItemId is the item's key, then the Actor for each comment's
	 * ActorId; the returned condition sits on that second join, so it matches items with at least
	 * one comment by the actor.
	 */
	private WhereCondition getCommentatorConditionsFromPersonId(QueryBuilder<ContentItem> builder, String actorId) {
		return builder.leftJoin(builder.leftJoin(Comment.class, CommentDao.Properties.ContentItemId),
				CommentDao.Properties.ActorId, Actor.class, ActorDao.Properties.Id)
				.and(
						ActorDao.Properties.Id.eq(actorId),
						ActorDao.Properties.Id.eq(actorId));
	}

	/**
	 * Same two-step join as the id variant, but any commenter whose alias or name matches the LIKE
	 * pattern qualifies.
	 */
	private WhereCondition getCommentatorConditionsFromPersonName(QueryBuilder<ContentItem> builder, String likeKeyword) {
		return builder.leftJoin(builder.leftJoin(Comment.class, CommentDao.Properties.ContentItemId),
				CommentDao.Properties.ActorId, Actor.class, ActorDao.Properties.Id)
				.or(
						ActorDao.Properties.Alias.like(likeKeyword),
						ActorDao.Properties.Name.like(likeKeyword));
	}

	/**
	 * Joins the item's own ActorId to Actor.Id, so this matches the item's author by alias or
	 * name.
	 */
	private WhereCondition getAuthorConditionsFromPersonName(QueryBuilder builder, String likeKeyword) {
		return builder.leftJoin(Properties.ActorId, Actor.class, ActorDao.Properties.Id).or(
				ActorDao.Properties.Alias.like(likeKeyword),
				ActorDao.Properties.Name.like(likeKeyword)
		);
	}

	/**
	 * Matches items whose author Actor has exactly the given id.
	 */
	private WhereCondition getAuthorConditionsFromPersonId(QueryBuilder builder, String actorId) {
		return builder.leftJoin(Properties.ActorId, Actor.class, ActorDao.Properties.Id).and(
				ActorDao.Properties.Id.eq(actorId),
				ActorDao.Properties.Id.eq(actorId)
		);
	}

	private void addServiceGroupFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> conditions = new ArrayList<>();
		// NOT_SET leaves the list empty, so no group restriction is requested.
		if(filterItem.getServiceGroup() != Enums.ServiceGroup.NOT_SET) {
			conditions.add(Properties.ServiceGroup.eq(filterItem.getServiceGroup().id));
		}
		DBUtils.createWhereAndQueryFromConditions(builder, conditions);
	}

	/**
	 * Each type becomes an equality test and the tests are ORed, so types {1, 4} give ServiceType
	 * = 1 OR ServiceType = 4.
	 */
	private void addServiceTypeFilterWhereOR(QueryBuilder<ContentItem> builder, Set<Integer> serviceTypes){
		List<WhereCondition> conditions = new ArrayList<>();
		for (Integer serviceType : serviceTypes) {
			conditions.add(Properties.ServiceType.eq(serviceType));
		}
		DBUtils.createWhereOrQueryFromConditions(builder, conditions);
	}

	private void addAccountFilterCondition(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> conditions = new ArrayList<>();
		// A null account id leaves the list empty, so items from every account stay eligible.
		if(filterItem.getAccountId() != null){
			conditions.add(Properties.AccountId.eq(filterItem.getAccountId()));
		}
		DBUtils.createWhereAndQueryFromConditions(builder, conditions);
	}

	private void addServiceCategoryFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		// Groups without a case here, such as NOT_SET, add no category restriction.
		switch (filterItem.getServiceGroup()) {
			case SOCIAL:
				addSocialTypeFilterConditions(builder, filterItem);
				break;
			case MEDICAL:
				addMedicalItemTypeFilterConditions(builder, filterItem);
				break;
			case FINANCE:
				addFinanceItemTypeFilterConditions(builder, filterItem);
				break;
			case FITNESS:
				addHealthAndFitnessItemTypeFilterConditions(builder, filterItem);
				break;
			case ENTERTAINMENT:
				addEntertainmentItemTypeFilterConditions(builder, filterItem);
				break;
		}
	}

	private void addMedicalItemTypeFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> typeFilters = new ArrayList<>();
		// Both checks guard the cast; a mismatched category type, or a NOT_SET medical type,
		// leaves the list empty.
		if(filterItem.getServiceGroup() == Enums.ServiceGroup.MEDICAL &&
				filterItem.searchCategory() instanceof MedicalSearchCategoryItem){
			MedicalSearchCategoryItem itemType = (MedicalSearchCategoryItem) filterItem.searchCategory();
			if(itemType.type != MedicalContentItemType.NOT_SET) {
				typeFilters.add(Properties.TypeId.eq(itemType.type.typeId));
			}
		}
		DBUtils.createWhereOrQueryFromConditions(builder, typeFilters);
	}

	private void addFinanceItemTypeFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> typeFilters = new ArrayList<>();
		if(filterItem.getServiceGroup() == Enums.ServiceGroup.FINANCE &&
				filterItem.searchCategory() instanceof FinanceSearchCategoryItem){
			FinanceSearchCategoryItem itemType = (FinanceSearchCategoryItem) filterItem.searchCategory();
			// NOT_SET adds nothing, so every finance item type stays eligible.
			if(itemType.type != FinanceContentItemType.NOT_SET) {
				typeFilters.add(Properties.TypeId.eq(itemType.type.typeId));
			}
		}
		DBUtils.createWhereOrQueryFromConditions(builder, typeFilters);
	}

	private void addHealthAndFitnessItemTypeFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> typeFilters = new ArrayList<>();
		if(filterItem.getServiceGroup() == Enums.ServiceGroup.FITNESS &&
				filterItem.searchCategory() instanceof HealthAndFitnessSearchCategoryItem){
			HealthAndFitnessSearchCategoryItem itemType = (HealthAndFitnessSearchCategoryItem) filterItem.searchCategory();
			// A specific type takes precedence over the subgroup; only when the type is NOT_SET
			// does a set subgroup expand into one TypeId test per member type, ORed, for example
			// TypeId = a OR b OR c for a three-type subgroup.
			if(itemType.type != HealthAndFitnessItemType.NOT_SET) {
				typeFilters.add(Properties.TypeId.eq(itemType.type.typeId));
			} else if(itemType.subGroup != HealthAndFitnessItemType.SubGroup.NOT_SET ) {
				final List<HealthAndFitnessItemType> itemTypes = HealthAndFitnessItemType.typesInSubgroup(itemType.subGroup);
				for(HealthAndFitnessItemType type : itemTypes){
					typeFilters.add(Properties.TypeId.eq(type.typeId));
				}
			}
		}
		DBUtils.createWhereOrQueryFromConditions(builder, typeFilters);
	}

	private void addEntertainmentItemTypeFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		List<WhereCondition> typeFilters = new ArrayList<>();
		if(filterItem.getServiceGroup() == Enums.ServiceGroup.ENTERTAINMENT &&
				filterItem.searchCategory() instanceof EntertainmentSearchCategoryItem){
			EntertainmentSearchCategoryItem itemType = (EntertainmentSearchCategoryItem) filterItem.searchCategory();
			// Unlike the other groups, there is no NOT_SET check here; the category's typeId is
			// always added when the cast applies.
			typeFilters.add(Properties.TypeId.eq(itemType.getCategory().typeId()));
		}
		DBUtils.createWhereOrQueryFromConditions(builder, typeFilters);
		// Entertainment collections come from the many-to-many join table, not from the item's
		// CollectionId column.
		addManyToManyCollectionCondition(builder, filterItem);
	}

	private void addSocialTypeFilterConditions(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		// OR conditions become one grouped condition and AND conditions are applied separately, so
		// TWITTER_LIKES yields ServiceType = TWITTER AND the IS_LIKED bit set, while ALL_MY_LIKES
		// yields only the flag test.
		List<WhereCondition> orConditions = new ArrayList<>();
		List<WhereCondition> andConditions = new ArrayList<>();
		if(filterItem.searchCategory() instanceof SocialSearchCategoryItem){
			SocialSearchCategoryItem itemType = (SocialSearchCategoryItem) filterItem.searchCategory();
			switch(itemType){
				case ALL_MY_POSTS:
					// Adds an inner join right away rather than a condition in either list, so
					// items whose author is not an account owner drop out.
					contentAuthorIsAccountOwner(builder);
					break;
				case ALL_MY_LIKES:
					orConditions.addAll(addFlagsConditions(EnumSet.of(Social.Flag.IS_LIKED), EnumSet.noneOf(Social.Flag.class)));
					break;
				case SMILES:
					orConditions.addAll(addFlagsConditions(EnumSet.of(Social.Flag.HAS_SMILES), EnumSet.noneOf(Social.Flag.class)));
					break;
				case FACEBOOK_PAGE_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.FACEBOOK_PAGE.id));
					contentAuthorIsAccountOwner(builder);
					addCollectionCondition(builder, filterItem);
					break;
				case FACEBOOK_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.FACEBOOK.id));
					contentAuthorIsAccountOwner(builder);
					addCollectionCondition(builder, filterItem);
					break;
				case INSTAGRAM_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.INSTAGRAM.id));
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.INSTAGRAMBASIC.id));
					contentAuthorIsAccountOwner(builder);
					break;
				case PINTEREST_PINS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.PINTEREST.id));
					contentAuthorIsAccountOwner(builder);
					addCollectionCondition(builder, filterItem);
					break;
				case LINKEDIN_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.LINKEDIN.id));
					break;
				case FLICKR_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.FLICKR.id));
					break;
				case TWITTER_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.TWITTER.id));
					contentAuthorIsAccountOwner(builder);
					break;
				case GOOGLE_PLUS_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.GOOGLE_PLUS.id));
					break;
				case PINTEREST_LIKES:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.PINTEREST.id));
					andConditions.addAll(addFlagsConditions(EnumSet.of(Social.Flag.IS_LIKED), EnumSet.noneOf(Social.Flag.class)));
					addCollectionCondition(builder, filterItem);
					break;
				case TWITTER_LIKES:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.TWITTER.id));
					andConditions.addAll(addFlagsConditions(EnumSet.of(Social.Flag.IS_LIKED), EnumSet.noneOf(Social.Flag.class)));
					break;
				case VIADEO_POSTS:
					orConditions.add(Properties.ServiceType.eq(Enums.ServiceType.VIADEO.id));
					break;
				case FLASHBACK:
					// The flashback mode is read from shared preferences each time the query is
					// built, so results follow the stored setting at that moment.
					FlashbackMode flashbackMode = new FlashbackModeSharedPrefRepository(SharedPrefs.get(BaseApplication.context())).get();
					WhereCondition orConditionFilter = addFlashbackContentFilter(builder, flashbackMode);
					orConditions.add(orConditionFilter);
					break;
			}
		}
		if(orConditions.size() > 0) {
			DBUtils.createWhereOrQueryFromConditions(builder, orConditions);
		}
		if(andConditions.size() > 0) {
			DBUtils.createWhereAndQueryFromConditions(builder, andConditions);
		}
	}

	private void contentAuthorIsAccountOwner(QueryBuilder<ContentItem> builder) {
		// An inner join on Account.ActorId keeps only items whose author actor id equals some
		// account's actor id; items with no matching account are dropped.
		builder.join(Properties.ActorId, Account.class, AccountDao.Properties.ActorId);
	}

	/**
	 * Each flag becomes a raw SQL fragment appended to the FlagsValue column; SQLite binds &
	 * tighter than = and !=. For a flag whose value is 4, FlagsValue 6 gives 6 & 4 = 4 and passes,
	 * while 2 gives 0 and fails. A multi-bit value requires all of its bits.
	 */
	private <T extends Enum<T> & EntityFlag> List<WhereCondition> addFlagsConditions(Set<T> flagsMustBeSet, Set<T> flagsMustBeUnset) {
		List<WhereCondition> conditions = new ArrayList<>();
		for(EntityFlag flag : flagsMustBeSet){
			String query = (" & " + flag.value() + " = " + flag.value());
			conditions.add(new WhereCondition.PropertyCondition(ContentItemDao.Properties.FlagsValue, query));
		}
		for(EntityFlag flag : flagsMustBeUnset){
			String query = (" & " + flag.value() + " != " + flag.value());
			conditions.add(new WhereCondition.PropertyCondition(ContentItemDao.Properties.FlagsValue, query));
		}
		return conditions;
	}

	private WhereCondition notHiddenUnlessFilteringCondition() {
		// Keeps rows whose hide-unless-filtering bits are not all set, using the same bitwise test
		// as addFlagsConditions.
		return new WhereCondition.PropertyCondition(ContentItemDao.Properties.FlagsValue, " & " + EntityFlag.HIDE_UNLESS_FILTERING_FLAG_VALUE + " != " + EntityFlag.HIDE_UNLESS_FILTERING_FLAG_VALUE);
	}

	private void addCollectionCondition(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		// Uses the item's own CollectionId column; a null or empty id adds nothing even when
		// collection filtering is on.
		if(filterItem.isCollectionFiltered()) {
			String collectionId = filterItem.getCollectionId();
			if (!TextUtils.isEmpty(collectionId)) {
				builder.where(ContentItemDao.Properties.CollectionId.eq(collectionId));
			}
		}
	}

	private void addManyToManyCollectionCondition(QueryBuilder<ContentItem> builder, ServiceGroupFilterItem filterItem) {
		if(filterItem.isCollectionFiltered()) {
			String collectionId = filterItem.getCollectionId();
			if (!TextUtils.isEmpty(collectionId)) {
				// Joins the link table on the item key and restricts it to the collection, so only
				// items linked to that collection remain; an empty id adds nothing.
				builder.leftJoin(JoinCollectionWithContentItems.class,
						JoinCollectionWithContentItemsDao.Properties.ContentItemId)
						.where(JoinCollectionWithContentItemsDao.Properties.CollectionId.eq(collectionId));
			}
		}
	}

	private void addDatePeriodFilterConditions(QueryBuilder builder, DatePeriodFilterItem filterItem) {
		// DatePeriod bounds are local DateTimes, converted to epoch milliseconds in the device's
		// default zone to compare with the stored Date values.
		final TimeZone timeZone = TimeZone.getDefault();
		DatePeriod period = filterItem.getDatePeriod();

		// Two-step join from the item through JoinContentItemWithDates to Date, so an item can
		// match on its own Date or on any linked date. The join is added even when the period has
		// no bounds.
		final Join join = builder.leftJoin(builder.leftJoin(JoinContentItemWithDates.class,
      JoinContentItemWithDatesDao.Properties.ContentItemId),
      JoinContentItemWithDatesDao.Properties.DateId,
      Date.class,
      DateDao.Properties.Id);

		// Bounds are strict on both sides: with begin 1000 and end 5000, an item dated 3000
		// matches, but one dated exactly 5000 does not.
		if(period.begin() == null && period.end() != null){
			final WhereCondition contentPred = Properties.Date.lt(period.end().getMilliseconds(timeZone));
			final WhereCondition datePred = DateDao.Properties.Date.lt(period.end().getMilliseconds(timeZone));
			builder.whereOr(contentPred, join.or(datePred, datePred));
		}
		else if(period.begin() != null && period.end() == null){
			final WhereCondition contentPred = Properties.Date.gt(period.begin().getMilliseconds(timeZone));
			final WhereCondition datePred = DateDao.Properties.Date.gt(period.begin().getMilliseconds(timeZone));
			builder.whereOr(contentPred, join.or(datePred, datePred));
		}
		else if(period.begin() != null && period.end() != null){
			builder.whereOr(
					builder.and(
							Properties.Date.lt(period.end().getMilliseconds(timeZone)),
							Properties.Date.gt(period.begin().getMilliseconds(timeZone))),
					join.and(
							DateDao.Properties.Date.lt(period.end().getMilliseconds(timeZone)),
							DateDao.Properties.Date.gt(period.begin().getMilliseconds(timeZone))));
		}
	}

    /**
     * Returns every item with this ParentId, with no ordering, limit or hidden-item exclusion.
     */
    public List<ContentItem> queryByParentId(String rootItemId) {
        return dao.queryBuilder().where(Properties.ParentId.eq(rootItemId)).list();
    }

    private WhereCondition addFlashbackContentFilter(QueryBuilder<ContentItem> builder, FlashbackMode flashbackMode) {
		List<DatePeriod> periods = flashbackMode.datePeriods();

		List<WhereCondition> andConditions = new ArrayList<>();
		for (int i = 0; i < periods.size(); i++) {
			DatePeriod period = periods.get(i);
			// Each period spans from begin up to the start of the day after end, so the whole end
			// day is included while begin is used as given.
			andConditions.add(builder.and(
					Properties.Date.ge(period.begin().getMilliseconds(TimeZone.getDefault())),
					Properties.Date.lt(period.end().truncate(DateTime.Unit.DAY).plusDays(1).getMilliseconds(TimeZone.getDefault()))));
		}

		// Builder.or takes two conditions plus varargs, so one period is returned as is, two are
		// ORed directly, and more copy the rest into a WhereCondition array for the varargs slot.
		if(andConditions.size() == 1) {
			return andConditions.get(0);
		} else if(andConditions.size() == 2) {
			return builder.or(andConditions.get(0), andConditions.get(1));
		} else {
			WhereCondition[] whereConditions = Arrays.copyOf(andConditions.subList(2, andConditions.size()).toArray(),
					andConditions.subList(2, andConditions.size()).toArray().length, WhereCondition[].class);
			return builder.or(andConditions.get(0), andConditions.get(1), whereConditions);
		}
	}

	public void removeAllForAccount(Account account) {
		// Deletes in SQL without detaching entities, so instances already loaded in the DAO's
		// identity scope stay in memory. The update trigger then runs with an empty list.
		dao.queryBuilder()
				.where(Properties.AccountId.eq(account.getId()))
        .buildDelete().executeDeleteWithoutDetachingEntities();
		triggerTableUpdated(Collections.emptyList());
	}
}
