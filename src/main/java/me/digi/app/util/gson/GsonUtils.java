package me.digi.app.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.digi.app.database.Enums;
import me.digi.app.domain.di.PCloud;
import me.digi.app.mapping.MediaTypeTypeAdapter;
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
}
