/*
 * Enumerates the error codes the Argon service can report, each paired with its wire name. Gson
 * maps an incoming code string to a constant through the @SerializedName annotations, and getValue
 * gives that name back, as getArgonMetaData does when it fills its "code" entry. A string Gson
 * can't match gives null instead of a constant, so callers must allow a null code.
 */
package me.digi.app.networks.argon;

import com.google.gson.annotations.SerializedName;

public enum ArgonError {
    GENERIC("Generic"),
    @SerializedName("InvalidPCloud")
    INVALID_PCLOUD("InvalidPCloud"),
    @SerializedName("InvalidRefreshToken")
    INVALID_REFRESH_TOKEN("InvalidRefreshToken"),
    @SerializedName("InvalidPassword")
    INVALID_PASSWORD("InvalidPassword"),
    @SerializedName("InvalidDevice")
    INVALID_DEVICE("InvalidDevice"),
    /**
     * The constant name and the wire name differ here: "SyncConflict" maps to SYNC_IN_PROGRESS.
     */
    @SerializedName("SyncConflict")
    SYNC_IN_PROGRESS("SyncConflict"),
    @SerializedName("SyncCanceled")
    SYNC_CANCELED ("SyncCanceled"),
    @SerializedName("InsufficientStorageSpace")
    PCLOUD_NOT_ENOUGH_SPACE("InsufficientStorageSpace"),
    @SerializedName("ServiceAuthorizationError")
    SERVICE_NOT_AUTHORIZED("ServiceAuthorizationError"),
    @SerializedName("LibraryCorrupted")
    LIBRARY_CORRUPTED("LibraryCorrupted"),
    @SerializedName("LibraryNotFound")
    LIBRARY_NOT_FOUND ("LibraryNotFound"),
    @SerializedName("InternalError")
    INTERNAL_ERROR ("InternalError"),
    @SerializedName("JFSIncompatible")
    JFS_INCOMPATIBLE("JFSIncompatible"),
    @SerializedName("JFSMigrationRequired")
    JFS_MIGRATION_REQUIRED  ("JFSMigrationRequired"),
    @SerializedName("JFSMigrationInProgress")
    JFS_MIGRATION_IN_PROGRESS ("JFSMigrationInProgress"),
    @SerializedName("CASessionUsed")
    CA_SESSION_USED  ("CASessionUsed"),
    @SerializedName("CANoPermission")
    CA_NO_PERMISSION ("CANoPermission"),
    @SerializedName("CAPermissionExpired")
    CA_PERMISSION_EXPIRED ("CAPermissionExpired"),
    @SerializedName("MigrationStalled")
    MIGRATION_STALLED("MigrationStalled"),
    @SerializedName("ServerError")
    SERVER_ERROR ("ServerError"),
    @SerializedName("RateLimitError")
    RATE_LIMIT_ERROR("RateLimitError");

    private final String value;

    public String getValue() {
        return value;
    }

    ArgonError(String value) {
        this.value = value;
    }
}
