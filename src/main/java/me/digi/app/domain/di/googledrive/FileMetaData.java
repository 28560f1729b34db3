package me.digi.app.domain.di.googledrive;

import com.google.gson.annotations.SerializedName;

/**
 * Partial json model of Google's file response model. It does not contain properties not necessary
 * for the application
 */
class FileMetaData  {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Folders carry GoogleDriveREST.FOLDER_MIME_TYPE here.
     */
    @SerializedName("mimeType")
    public String mimeType;
}
