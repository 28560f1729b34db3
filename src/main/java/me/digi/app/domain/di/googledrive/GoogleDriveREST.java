package me.digi.app.domain.di.googledrive;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

interface GoogleDriveREST {
    /**
     * The trailing slash is required so Retrofit resolves "files" under the v3 path instead of
     * replacing it.
     */
    String BASE_URL = "https://www.googleapis.com/drive/v3/";

    /**
     * Compared against FileMetaData.mimeType to tell folders from files.
     */
    String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

    // NOTE
    // Query parameters needed to perform queries.
    String QUERY_NOT_TRASHED = "trashed = false";
    /**
     * Field names used to build the q expression passed to listFiles.
     */
    String QUERY_PARENTS = "parents";
    String QUERY_MIMETYPE = "mimeType";
    String QUERY_NAME = "name";

    /**
     * Performs a file list request on the Google service provider with the specified query string.
     * @param query
     *              The query string that the API accepts. E.g q=`mimeType='text/plain' or
     *                                  mimeType='application/vnd.google-apps.spreadsheet'
     * @return
     *         Observable instance, which emits an array of file entries.
     */
    @GET("files")
    Observable<ListFilesResponse> listFiles(
            @Query("q")
            String query
    );

    /**
     * Downloads a file associated with a given id. Note the {@code alt}
     * parameter should always be set to media. Otherwise, only the meta data
     * will be returned.
     *
     * @param id
     *               the identifier of the file
     *
     * @return
     *          An instance of retrofit call from which we'll
     *          try to serialize the media from the API.
     */
    @GET("files/{fileId}?alt=media")
    @Streaming
    Call<ResponseBody> files(
            @Path("fileId")
            String id
    );
}
