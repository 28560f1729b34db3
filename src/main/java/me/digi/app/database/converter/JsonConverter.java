/*
 * Stores any value as a JSON string column and reads it back, using the shared Gson from GsonUtils
 * and a Type fixed at construction. Subclasses only pass that Type, and all conversion runs
 * through the two final methods.
 */
package me.digi.app.database.converter;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import me.digi.app.util.gson.GsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Generic JSON->PropertyConverter. */
abstract class JsonConverter<OBJ> implements PropertyConverter<OBJ, String> {
    /**
     * Kept as a Type, not a Class, so parameterised targets such as lists keep their element type
     * when read back.
     */
    private final Type type;
    private final Gson gson;

    JsonConverter(final Type type) {
        this.type = type;
        gson = GsonUtils.getGson();
    }

    JsonConverter(final Class<OBJ> cls) {
        this((Type) cls);
    }

    @Override
    public final OBJ convertToEntityProperty(final String databaseValue) {
        return gson.fromJson(databaseValue, type);
    }

    @Override
    public final String convertToDatabaseValue(final OBJ entityProperty) {
        return gson.toJson(entityProperty);
    }
}
