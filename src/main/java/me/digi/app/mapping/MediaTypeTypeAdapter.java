/*
 * Lets Gson store an okhttp3 MediaType as its string form, such as "text/plain; charset=utf-8",
 * and rebuild it on reading. JSON null and Java null map to each other in both directions.
 */
package me.digi.app.mapping;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;

/**
 * Type adapter that handles serialization and deserialization of {@link okhttp3.MediaType}
 */

public class MediaTypeTypeAdapter extends TypeAdapter<MediaType> {
    @Override
    public MediaType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader would stay on it.
            in.nextNull();
            return null;
        }

        String contentType = in.nextString();
        // MediaType.parse returns null for a string it cannot parse, so a malformed value reads
        // back as null instead of throwing.
        return MediaType.parse(contentType);
    }

    @Override
    public void write(JsonWriter out, MediaType mediaType) throws IOException {
        if (mediaType == null) {
            out.nullValue();
            return;
        }

        out.value(mediaType.toString());
    }
}
