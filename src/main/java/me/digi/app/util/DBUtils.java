/*
 * Reads typed cursor columns by name, builds greenDAO OR and AND clauses from a list of
 * conditions, and converts SyncType to and from its integer id for storage. Column lookups use
 * getColumnIndexOrThrow, so a missing column name raises IllegalArgumentException instead of
 * reading index -1.
 */
package me.digi.app.util;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import me.digi.jfsmodels.SyncType;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Database utility methods.
 */
public final class DBUtils {

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Booleans are stored as integers, and only exactly 1 counts as true; 0, 2 or -1 all read as
     * false.
     */
    public static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) == BOOLEAN_TRUE;
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    private static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * greenDAO's whereOr takes at least two conditions, so the list is split by size. One
     * condition is applied with where, and four become whereOr(c0, c1, [c2, c3]). An empty list
     * adds no clause, and a null builder does nothing.
     */
    public static void createWhereOrQueryFromConditions(QueryBuilder queryBuilder, List<WhereCondition> conditions) {
        if (queryBuilder != null) {
            int conditionsSize = conditions.size();
            WhereCondition[] conditionsArray = new WhereCondition[conditionsSize];
            conditions.toArray(conditionsArray);
            if (conditions.size() == 1) {
                queryBuilder.where(conditions.get(0));
            } else if (conditions.size() == 2) {
                queryBuilder.whereOr(conditions.get(0), conditions.get(1));
            } else if (conditions.size() > 2) {
                queryBuilder.whereOr(conditions.get(0),
                        conditions.get(1),
                        Arrays.copyOfRange(conditionsArray, 2, conditionsSize));
            }
        }
    }

    /**
     * Uses the same size split for AND, since several conditions passed to where are joined with
     * AND; three become where(c0, [c1, c2]), and an empty list adds no clause.
     */
    public static void createWhereAndQueryFromConditions(QueryBuilder queryBuilder, List<WhereCondition> conditions) {
        if (queryBuilder != null) {
            int conditionsSize = conditions.size();
            WhereCondition[] conditionsArray = new WhereCondition[conditionsSize];
            conditions.toArray(conditionsArray);
            if (conditions.size() == 1) {
                queryBuilder.where(conditions.get(0));
            } else if (conditions.size() == 2) {
                queryBuilder.where(conditions.get(0), conditions.get(1));
            } else if (conditions.size() > 2) {
                queryBuilder.where(conditions.get(0),
                        Arrays.copyOfRange(conditionsArray, 1, conditionsSize));
            }
        }
    }

    private static final int BOOLEAN_TRUE = 1;

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private DBUtils() {
        throw new AssertionError("No instances.");
    }

    /**
     * Lets greenDAO store a SyncType property as its integer id and rebuild it through
     * SyncType.getTypeById when reading.
     */
    public static class SyncTypeConverter implements PropertyConverter<SyncType, Integer> {

        @Override
        public SyncType convertToEntityProperty(Integer databaseValue) {
            return SyncType.getTypeById(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(SyncType entityProperty) {
            return entityProperty.getId();
        }
    }

}
