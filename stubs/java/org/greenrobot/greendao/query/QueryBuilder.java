// Stand-in for greenDAO 3.3.0's QueryBuilder (org.greenrobot:greendao), rewritten with only the members that the app
// and greenDAO's AbstractDao call, because the app's greenDAO build had leftJoin (a LEFT JOIN), which no published
// greenDAO has. It shadows the jar's class; the SQL is built with the jar's WhereCollector, Join and query classes.
package org.greenrobot.greendao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    // The queried table is "T" in the SQL; the joined tables are J1, J2, ... in the order they are added.
    private static final String ALIAS = "T";

    private final AbstractDao<T, ?> dao;
    private final WhereCollector<T> conditions;
    private final List<Join<?, ?>> joins = new ArrayList<>();
    private final List<Boolean> leftJoins = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();
    private boolean distinct;
    private Integer limit;

    /** Called by AbstractDao.queryBuilder(). */
    public static <T2> QueryBuilder<T2> internalCreate(AbstractDao<T2, ?> dao) {
        return new QueryBuilder<>(dao);
    }

    private QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
        this.conditions = new WhereCollector<>(dao, ALIAS);
    }

    // --- conditions

    /** All the conditions must hold, and so must those of earlier calls. */
    public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
        conditions.add(condition, more);
        return this;
    }

    /** At least one of the conditions must hold; ANDed with the other calls. */
    public QueryBuilder<T> whereOr(WhereCondition first, WhereCondition second, WhereCondition... more) {
        conditions.add(or(first, second, more));
        return this;
    }

    /** A condition for where(), not added by itself. */
    public WhereCondition or(WhereCondition first, WhereCondition second, WhereCondition... more) {
        return conditions.combineWhereConditions(" OR ", first, second, more);
    }

    public WhereCondition and(WhereCondition first, WhereCondition second, WhereCondition... more) {
        return conditions.combineWhereConditions(" AND ", first, second, more);
    }

    // --- joins: the ON clause compares a column of the source with one of the joined table; the join's own
    // conditions (Join.where, Join.whereOr) go into this query's WHERE.

    /** Inner join of the entity whose destinationProperty equals this table's primary key. */
    public <J> Join<T, J> join(Class<J> destinationClass, Property destinationProperty) {
        return addJoin(ALIAS, dao.getPkProperty(), destinationClass, destinationProperty, false);
    }

    /** Inner join onto an earlier join's table. */
    public <S, J> Join<S, J> join(Join<?, S> sourceJoin, Property sourceProperty, Class<J> destinationClass,
            Property destinationProperty) {
        return addJoin(sourceJoin, sourceProperty, destinationClass, destinationProperty, false);
    }

    /** Inner join of the entity whose destinationProperty equals this table's sourceProperty. */
    public <J> Join<T, J> join(Property sourceProperty, Class<J> destinationClass, Property destinationProperty) {
        return addJoin(ALIAS, sourceProperty, destinationClass, destinationProperty, false);
    }

    /** As join(Class, Property), as a LEFT JOIN: rows without a match stay, with NULLs. */
    public <J> Join<T, J> leftJoin(Class<J> destinationClass, Property destinationProperty) {
        return addJoin(ALIAS, dao.getPkProperty(), destinationClass, destinationProperty, true);
    }

    /** As join(Join, Property, Class, Property), as a LEFT JOIN. */
    public <S, J> Join<S, J> leftJoin(Join<?, S> sourceJoin, Property sourceProperty, Class<J> destinationClass,
            Property destinationProperty) {
        return addJoin(sourceJoin, sourceProperty, destinationClass, destinationProperty, true);
    }

    /** LEFT JOIN of the entity whose destinationProperty equals this table's sourceProperty. */
    public <J> Join<T, J> leftJoin(Property sourceProperty, Class<J> destinationClass, Property destinationProperty) {
        return addJoin(ALIAS, sourceProperty, destinationClass, destinationProperty, true);
    }

    private <S, J> Join<S, J> addJoin(Join<?, S> sourceJoin, Property sourceProperty, Class<J> destinationClass,
            Property destinationProperty, boolean left) {
        sourceJoin.whereCollector.checkProperty(sourceProperty);
        return addJoin(sourceJoin.tablePrefix, sourceProperty, destinationClass, destinationProperty, left);
    }

    private <S, J> Join<S, J> addJoin(String sourceAlias, Property sourceProperty, Class<J> destinationClass,
            Property destinationProperty, boolean left) {
        if (ALIAS.equals(sourceAlias)) {
            conditions.checkProperty(sourceProperty);
        }
        @SuppressWarnings("unchecked")
        AbstractDao<J, ?> destinationDao = (AbstractDao<J, ?>) dao.getSession().getDao(destinationClass);
        Join<S, J> join = new Join<>(sourceAlias, sourceProperty, destinationDao, destinationProperty,
                "J" + (joins.size() + 1));
        join.whereCollector.checkProperty(destinationProperty);
        joins.add(join);
        leftJoins.add(left);
        return join;
    }

    // --- result shape

    /** SELECT DISTINCT: a row that the joins repeat comes once. */
    public QueryBuilder<T> distinct() {
        distinct = true;
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        return order(" ASC", properties);
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        return order(" DESC", properties);
    }

    private QueryBuilder<T> order(String direction, Property[] properties) {
        for (Property property : properties) {
            conditions.checkProperty(property);
            if (orderBy.length() > 0) {
                orderBy.append(',');
            }
            SqlUtils.appendProperty(orderBy, ALIAS, property);
            // Text sorts without regard to case.
            if (String.class.equals(property.type)) {
                orderBy.append(" COLLATE NOCASE");
            }
            orderBy.append(direction);
        }
        return this;
    }

    /** At most this many rows; the number is a bound parameter of the built query. */
    public QueryBuilder<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    // --- building

    public Query<T> build() {
        List<Object> values = new ArrayList<>();
        String sql = select(values);
        return Query.create(dao, sql, values.toArray(), limit != null ? values.size() - 1 : -1, -1);
    }

    public CursorQuery<T> buildCursor() {
        List<Object> values = new ArrayList<>();
        String sql = select(values);
        return CursorQuery.create(dao, sql, values.toArray(), limit != null ? values.size() - 1 : -1, -1);
    }

    /** Counts the rows that list() would return. */
    public CountQuery<T> buildCount() {
        List<Object> values = new ArrayList<>();
        String sql;
        if (distinct || limit != null) {
            sql = "SELECT COUNT(*) FROM (" + select(values) + ")";
        } else {
            StringBuilder count = new StringBuilder("SELECT COUNT(*)");
            appendFromJoinsWhere(count, values);
            sql = count.toString();
        }
        return CountQuery.create(dao, sql, values.toArray());
    }

    /** Deletes the rows that list() would return; the conditions may use the alias T and joins. */
    public DeleteQuery<T> buildDelete() {
        List<Object> values = new ArrayList<>();
        StringBuilder rows = new StringBuilder("SELECT ").append(ALIAS).append(".ROWID");
        appendFromJoinsWhere(rows, values);
        appendOrderAndLimit(rows, values);
        String sql = "DELETE FROM \"" + dao.getTablename() + "\" WHERE ROWID IN (" + rows + ")";
        return DeleteQuery.create(dao, sql, values.toArray());
    }

    public List<T> list() {
        return build().list();
    }

    public LazyList<T> listLazy() {
        return build().listLazy();
    }

    /** The only matching entity, or null; more than one match is an error. */
    public T unique() {
        return build().unique();
    }

    public long count() {
        return buildCount().count();
    }

    // SELECT [DISTINCT] T.<columns> FROM ... [ORDER BY ...] [LIMIT ?]; the limit, if any, is the last value.
    private String select(List<Object> values) {
        StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        SqlUtils.appendColumns(sql, ALIAS, dao.getAllColumns());
        appendFromJoinsWhere(sql, values);
        appendOrderAndLimit(sql, values);
        return sql.toString();
    }

    private void appendFromJoinsWhere(StringBuilder sql, List<Object> values) {
        sql.append(" FROM \"").append(dao.getTablename()).append("\" ").append(ALIAS);
        for (int i = 0; i < joins.size(); i++) {
            Join<?, ?> join = joins.get(i);
            sql.append(leftJoins.get(i) ? " LEFT JOIN \"" : " JOIN \"")
                    .append(join.daoDestination.getTablename()).append("\" ").append(join.tablePrefix).append(" ON ");
            SqlUtils.appendProperty(sql, join.sourceTablePrefix, join.joinPropertySource).append('=');
            SqlUtils.appendProperty(sql, join.tablePrefix, join.joinPropertyDestination);
        }
        // This table's conditions first, then each join's, all ANDed; values in the same order.
        boolean first = true;
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendWhereClause(sql, ALIAS, values);
            first = false;
        }
        for (Join<?, ?> join : joins) {
            if (!join.whereCollector.isEmpty()) {
                sql.append(first ? " WHERE " : " AND ");
                join.whereCollector.appendWhereClause(sql, join.tablePrefix, values);
                first = false;
            }
        }
    }

    private void appendOrderAndLimit(StringBuilder sql, List<Object> values) {
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            values.add(limit);
        }
    }
}
