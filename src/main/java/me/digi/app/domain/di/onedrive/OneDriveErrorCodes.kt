/*
 * Names the error codes matched against response codes by constant name, ignoring case;
 * OneDriveException.errorCode tries them in declaration order, so an earlier constant wins.
 */
package me.digi.app.domain.di.onedrive

enum class OneDriveErrorCodes {
    AccessDenied,
    ActivityLimitReached,
    AuthenticationCancelled,
    AuthenticationFailure,
    AuthenticationPermissionsDenied,
    GeneralException,
    InvalidRequest,
    InvalidAuthenticationToken,
    ItemNotFound,
    NotAllowed,
    NotSupported,
    QuotaLimitReached,
    ServiceNotAvailable,
    Unauthenticated,
    AccessRestricted,
    EntityTagDoesNotMatch,
    InvalidPath,
    MalformedEntityTag,
    ServiceReadOnly,
    ThrottledRequest,
    TooManyResultsRequested
}
