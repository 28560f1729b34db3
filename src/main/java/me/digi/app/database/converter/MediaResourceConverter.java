/*
 * Stores a list of MediaResource as JSON text; the TypeToken keeps the element type, so reading
 * back yields MediaResource items.
 */
package me.digi.app.database.converter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.digi.jfsmodels.social.MediaResource;

public class MediaResourceConverter extends JsonConverter<ArrayList<MediaResource>> {
    public MediaResourceConverter() {
        super(new TypeToken<ArrayList<MediaResource>>() {}.getType());
    }
}
