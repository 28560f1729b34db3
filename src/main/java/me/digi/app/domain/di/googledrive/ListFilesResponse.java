/*
 * Holds one page of a Drive file listing: the file entries plus the token for the next page.
 */
package me.digi.app.domain.di.googledrive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ListFilesResponse {
    @SerializedName("files")
    public List<FileMetaData> files;

    @SerializedName("incompleteSearch")
    public String incompleteSearch;

    @SerializedName("nextPageToken")
    public String nextPageToken;
}
