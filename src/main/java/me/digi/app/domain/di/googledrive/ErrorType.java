package me.digi.app.domain.di.googledrive;

/**
 * This enumerates the different server error codes that can be returned.
 */
public enum ErrorType {
    /**
     * Used for any error not matched by the other types.
     */
    UNKNOWN("", 0),

    /**
     * Specifies that the request is rejected with 400 invalid or malformed query.
     */
    BAD_REQUEST("badRequest", 400),

    /**
     * Specifies that the request is invalid.
     */
    INVALID_SHARING_REQUEST("invalidSharingRequest", 400),

    /**
     * Specifies that the authentication credentials are invalid and that the request cannot be fulfilled.
     */
    INVALID_CREDENTIALS("authError", 401),

    /**
     * Specifies that the daily limit has been exceeded.
     */
    DAILY_LIMIT_EXCEEDED("dailyLimitExceeded", 403),

    /**
     * Specifies that the user rate limit has been exceeded.
     */
    USER_RATE_LIMIT_EXCEEDED("userRateLimitExceeded", 403),

    /**
     * Specifies that the request rate limit has been exceeded.
     */
    RATE_LIMIT_EXCEEDED("rateLimitExceeded", 403),

    /**
     * Specifies that the file sharing rate limit has been exceeded.
     */
    SHARING_RATE_LIMIT_EXCEEDED("sharingRateLimitExceeded", 403),

    /**
     * Specifies that the user has not granted the application access rights to this file.
     */
    APP_NOT_AUTHORIZED_TO_FILE("appNotAuthorizedToFile", 403),

    /**
     * Specifies that we're not allowed to use certain feature in the current domain policy.
     */
    APP_NOT_PERMITTED_IN_DOMAIN("domainPolicy", 403),

    /**
     * We've requested an item from Drive, which is no longer present.
     */
    FILE_NOT_FOUND("notFound", 404),

    /**
     * Specifies that there've been too many requests from this client.
     */
    TOO_MANY_REQUESTS("rateLimitExceeded", 429),

    /**
     * Indicates an internal server error on Google Drive's side.
     */
    BACK_END_ERROR("backendError", 500);

    private final String reason;
    private final int errorCode;

    ErrorType(String reason, int errorCode) {
        this.reason = reason;
        this.errorCode = errorCode;
    }

    /**
     * Both the reason and the code must match, e.g. "rateLimitExceeded" with 403 gives
     * RATE_LIMIT_EXCEEDED and with 429 gives TOO_MANY_REQUESTS. A null or empty errors list gives
     * UNKNOWN.
     */
    public static ErrorType getType(ErrorResponseBody body) {
        if (body.errors == null || body.errors.isEmpty()) {
            return UNKNOWN;
        }

        // Only the first error entry decides the type; any later entries are ignored.
        ErrorResponseBody.Error error = body.errors.get(0);
        // Declaration order picks the winner if two constants ever share both reason and code.
        for (ErrorType type : ErrorType.values()) {
            if (type.reason.equals(error.reason) && type.errorCode == body.code) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
