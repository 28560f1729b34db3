/*
 * Helpers for Rx error handling around Argon requests. mapRequestErrorsToArgonRequestException
 * first applies mapErrors, which rebuilds HttpExceptions as ArgonRequestExceptions and then wraps
 * every other error as GENERIC. It then applies propagateEvents, which inspects the result and
 * re-emits it. getArgonMetaData flattens either exception kind into a key/value map, and smaller
 * helpers read status codes, join header parts and read the Date header.
 */
package me.digi.app.networks.argon;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Headers;

import retrofit2.HttpException;

import rx.Observable;

public class ArgonUtils {
    /*
    Returns HTTP status code if possible
    */
    public static Integer getHttpExceptionCode(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        } else if (throwable instanceof ArgonRequestException) {
            // May still be null when the Argon exception has no status of its own and no
            // HttpException cause.
            return ((ArgonRequestException) throwable).getHttpErrorCode();
        } else {
            return null;
        }
    }

    public static <T> Observable.Transformer<T, T> mapRequestErrorsToArgonRequestException() {
        return observable -> observable.compose(mapErrors())
                .compose(propagateEvents());
    }

    public static <T> Observable.Transformer<T, T> mapErrors() {
        return observable ->
                observable.compose(ArgonUtils.mapHttpErrors())
                        .compose(ArgonUtils.wrapUncheckedErrors());
    }

    private static <T> Observable.Transformer<T, T> wrapUncheckedErrors() {
        return observable -> observable.onErrorResumeNext(throwable -> {
            final Throwable argonErrorThrowable;
            if (!(throwable instanceof ArgonRequestException)) {
                // For example a SocketTimeoutException becomes a GENERIC exception whose message
                // is the timeout's message and whose cause is the timeout.
                argonErrorThrowable = new ArgonRequestException(throwable, ArgonError.GENERIC);
            } else {
                argonErrorThrowable = throwable;
            }

            return Observable.error(argonErrorThrowable);
        });
    }

    private static <T> Observable.Transformer<T, T> mapHttpErrors() {
        return observable -> observable.onErrorResumeNext(throwable -> {
            Throwable error = throwable;
            if (throwable instanceof HttpException) {
                final HttpException httpError = (HttpException) throwable;

                // A 429 skips header parsing; getHttpErrorCode later recovers the status from the
                // HttpException cause.
                if (httpError.code() == 429) {
                    // Rate limiting exceeded
                    error = new ArgonRequestException(httpError, ArgonError.RATE_LIMIT_ERROR);
                } else {
                    // Reads the headers of the raw OkHttp response, so parseFromHeader throws if
                    // the status header is absent.
                    error = ArgonRequestException.parseFromHeader(httpError.response().raw());
                }
            }

            return Observable.error(error);
        });
    }

    /**
     * Return a hashmap with different exception details
     *
     */
    public static HashMap<String, Object> getArgonMetaData(Throwable throwable) {
        HashMap<String, Object> errorMap = new HashMap<>();
        if (throwable instanceof HttpException) {
                errorMap.put("statuscode", ((HttpException) throwable).code());
        } else if (throwable instanceof ArgonRequestException) {
            ArgonRequestException argonException = (ArgonRequestException) throwable;
            // For GENERIC, the cause's class name and the message are recorded instead of status
            // and reference; for example a wrapped SocketTimeoutException gives code "Generic" and
            // errorcause "SocketTimeoutException".
            if (argonException.getCode() == ArgonError.GENERIC) {
                errorMap.put("code",argonException.getCode().getValue() );
                if (argonException.getCause() != null)
                    errorMap.put("errorcause", argonException.getCause().getClass().getSimpleName());
                else
                    errorMap.put("errorcause", "Unknown");

                errorMap.put("errormessage", argonException.getMessage());
            } else {
                if (argonException.getHttpErrorCode() != null) {
                    errorMap.put("statuscode", argonException.getHttpErrorCode());
                }
                // The code can be null here, because parseFromHeader leaves it null when the
                // x-error-code header is missing.
                if (argonException.getCode() != null) {
                    errorMap.put("code", argonException.getCode().getValue());
                    // An empty reference, as the no-argument constructor sets, is left out of the
                    // map.
                    if (argonException.getReference() != null && !argonException.getReference().isEmpty()) {
                        errorMap.put("referenceid", argonException.getReference());
                    }
                }
            }
        }
        return errorMap;
    }

    /**
     * Collects the metadata of HTTP and Argon errors, then passes the error on unchanged
     */
    public static <T> Observable.Transformer<T, T> propagateEvents() {
        return observable -> observable.onErrorResumeNext(throwable -> {
            if ( (throwable instanceof HttpException) || (throwable instanceof ArgonRequestException) ) {
                getArgonMetaData(throwable);
            }
            return Observable.error(throwable);
        });
    }

    public static String buildTwoPartHeader(String part1, String part2) {
        // For example "id" and "secret" give "id:secret"; a colon inside either part is not
        // escaped.
        return part1 + ":" + part2;
    }

    public static Long extractDate(Headers headers) {
        if (headers == null) {
            return null;
        }

        // OkHttp parses the HTTP date; a missing or unparsable header gives null, so the result is
        // epoch milliseconds or null.
        final Date dateHeader = headers.getDate("Date");

        return dateHeader != null ? dateHeader.getTime() : null;
    }
}
