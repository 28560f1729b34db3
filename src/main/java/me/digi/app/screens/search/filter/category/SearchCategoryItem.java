/*
 * Defines the shared contract for search filter categories. Each category reports a service group,
 * whether it narrows results, its content item type, an integer type code and a label resource.
 * Empty stands for no category, and EmptyTypeAdapter lets Gson write it as JSON null and read any
 * value back as a new Empty.
 */
package me.digi.app.screens.search.filter.category;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;

public interface SearchCategoryItem extends Serializable {
    /**
     * Integer codes returned by type(), one per category family, with EMPTY as -1 for the absent
     * category.
     */
    int ACCOUNT = 0;
    int SOCIAL = 1;
    int MEDICAL = 2;
    int FINANCE = 3;
    int HEALTH_AND_FITNESS = 4;
    int ENTERTAINMENT = 5;
    int CONSENT_ACCESS = 6;
    int GOVERNMENT = 7;
    int EMPTY = -1;

    Enums.ServiceGroup serviceGroup();

    boolean isFiltered();

    ContentItemType contentItemType();

    @Type int type();

    int searchCategoryLabelResId();

    class Empty implements SearchCategoryItem {

        public Empty() {
        }

        @Override
        public Enums.ServiceGroup serviceGroup() {
            return Enums.ServiceGroup.NOT_SET;
        }

        @Override
        public boolean isFiltered() {
            return false;
        }

        public ContentItemType contentItemType() {
            return new ContentItemType.Empty();
        }

        @Override
        public int type() {
            return SearchCategoryItem.EMPTY;
        }

        @Override
        public int searchCategoryLabelResId() {
            // Returns the EMPTY code -1 rather than a string resource id.
            return SearchCategoryItem.EMPTY;
        }

        @Override
        public boolean equals(Object o) {
            // Any two Empty instances are equal.
            return o instanceof Empty;
        }
    }

    /**
     * Source-retained marker for type(); the compiler drops it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    public class EmptyTypeAdapter extends TypeAdapter<Empty> {
        public void write(JsonWriter jsonWriter, Empty empty) throws IOException {
            jsonWriter.nullValue();
        }

        public Empty read(JsonReader jsonReader) throws IOException {
            jsonReader.skipValue();
            return new Empty();
        }
    }
}
