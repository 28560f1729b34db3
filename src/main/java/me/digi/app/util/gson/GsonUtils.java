package me.digi.app.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import me.digi.app.database.Enums;
import me.digi.app.domain.di.PCloud;
import me.digi.app.mapping.MediaTypeTypeAdapter;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import okhttp3.MediaType;

/**
 * The app's shared Gson: default settings plus the app's own type adapters, so enums are written
 * as {"id": n} and filters keep their category type.
 */
public final class GsonUtils {

    private static Gson gson;

    private GsonUtils() {
    }

    public static synchronized Gson get() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Enums.ServiceGroup.class, new Enums.ServiceGroup.ServiceGroupTypeAdapter())
                    .registerTypeAdapter(Enums.ServiceType.class, new Enums.ServiceType.ServiceTypeTypeAdapter())
                    .registerTypeAdapter(PCloud.class, new PCloud.PCloudTypeAdapter())
                    .registerTypeAdapter(MediaType.class, new MediaTypeTypeAdapter())
                    .registerTypeAdapter(ServiceGroupFilterItem.class, new ServiceGroupFilterItem.ServiceGroupFilterItemTypeAdapter())
                    .registerTypeAdapter(SearchFilterItem.class, new SearchFilterItemAdapter())
                    .create();
        }
        return gson;
    }

    /**
     * The same instance as {@link #get()}.
     */
    public static Gson getGson() {
        return get();
    }

    /**
     * The items of a SearchFilter keep their class through a "type" field holding the simple name
     * of a class of the filter package, as ServiceGroupFilterItem's own adapter writes it.
     */
    private static final class SearchFilterItemAdapter implements JsonSerializer<SearchFilterItem>, JsonDeserializer<SearchFilterItem> {
        @Override
        public JsonElement serialize(SearchFilterItem item, Type type, JsonSerializationContext context) {
            JsonObject json = context.serialize(item, item.getClass()).getAsJsonObject();
            json.addProperty("type", item.getClass().getSimpleName());
            return json;
        }

        @Override
        public SearchFilterItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            String name = json.getAsJsonObject().get("type").getAsString();
            try {
                return context.deserialize(json, Class.forName(SearchFilterItem.class.getPackage().getName() + "." + name));
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
