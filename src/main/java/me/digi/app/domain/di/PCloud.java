/*
 * Lists the personal cloud providers the app knows, with each one's numeric id, icon resource, API
 * id string and display label. Lookups map an int id or an API id back to a constant, and fall
 * back to NONE when nothing matches. Display labels can come from an app string resource, and a
 * Gson adapter stores a provider as an object holding only its numeric id.
 */
package me.digi.app.domain.di;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.digi.app.BaseApplication;
import me.digi.app3.R;

public enum PCloud implements Serializable
{
    /**
     * NONE uses -1 as its icon resource, so callers should check for NONE before showing an icon.
     */
    NONE(PCloudValues.NONE_ID, -1, "", ""),
    GOOGLEDRIVE(PCloudValues.GOOGLE_DRIVE_ID, R.drawable.ic_google_drive, "googledrive", "Google Drive"),
    DROPBOX(PCloudValues.DROPBOX_ID, R.drawable.ic_new_dropbox, "dropbox", "Dropbox"),
    ONEDRIVE(PCloudValues.ONEDRIVE_ID, R.drawable.ic_one_drive, "onedrive", "OneDrive");

    public final int id;
    public final int pCloudIconResId;
    public final String userManagerApiId;
    private final String defaultLabel;

    PCloud(final int id,
           final int pCloudIconResId,
           final String userManagerApiId,
           final String defaultLabel) {
        this.id = id;
        this.pCloudIconResId = pCloudIconResId;
        this.userManagerApiId = userManagerApiId;
        this.defaultLabel = defaultLabel;
    }

    public String labelForLibrary() {
        return defaultLabel;
    }

    /**
     * When isLibraryData is false, the label comes from a string resource filled with
     * labelForAuth(). This needs BaseApplication.context() to be ready.
     */
    public String labelForLibraryButton(final boolean isLibraryData) {
        return isLibraryData
               ? labelForLibrary()
               : BaseApplication.context().getString(R.string.onboardingUseMyPcloud, labelForAuth());
    }

    public String labelForAuth() {
        // Only GOOGLEDRIVE differs here: it is labelled as an account rather than a drive. Every
        // other constant returns its default label.
        return this == GOOGLEDRIVE
               ? "Google Account"
               : defaultLabel;
    }

    /**
     * Scans the constants in declaration order and returns the first id match. An id with no
     * constant, such as NAS_DRIVE_ID (3) or OODRIVE_ID (2), gives NONE.
     */
    public static PCloud getTypeById(final int id) {
        for (final PCloud type : PCloud.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return NONE;
    }

    public static PCloud getTypeByApiId(final String apiId) {
        for (final PCloud type : PCloud.values()) {
            // equals is called on the constant's field, so a null apiId matches nothing and gives
            // NONE.
            if (type.userManagerApiId.equals(apiId)) {
                return type;
            }
        }
        return NONE;
    }

    interface PCloudValues
    {
        int NONE_ID = 0;
        /**
         * NAS_DRIVE_ID and OODRIVE_ID have no matching constant.
         */
        int NAS_DRIVE_ID = 3;
        int OODRIVE_ID = 2;
        int GOOGLE_DRIVE_ID = 4;
        int ONEDRIVE_ID = 5;
        int DROPBOX_ID = 1;

        @Retention(RetentionPolicy.SOURCE)
        @interface CloudServiceType
        {}
    }

    public static class PCloudTypeAdapter extends TypeAdapter<PCloud>
    {
        @Override
        public PCloud read(final JsonReader reader)
                throws IOException {
            // NONE is the result when the object has no "id" field.
            PCloud type = NONE;
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                // Only "id" is read and every other field is skipped. For example,
                // {"name":"x","id":1} gives DROPBOX. If "id" appears twice, the last one wins.
                if ("id".equals(name)) {
                    type = getTypeById(reader.nextInt());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return type;
        }

        @Override
        public void write(final JsonWriter writer, final PCloud value)
                throws IOException {

            // Writes only the id, for example {"id":4} for GOOGLEDRIVE. value must not be null,
            // because value.id is read.
            writer.beginObject();
            writer.name("id")
                  .value(value.id);
            writer.endObject();
        }
    }

}
