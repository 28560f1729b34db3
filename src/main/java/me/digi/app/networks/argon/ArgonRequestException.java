/*
 * IOException carrying a structured Argon error: a code, a message, a reference and an optional
 * HTTP status. Three static builders create one from a JSON error body, from x-error-* response
 * headers, or from the errorcode query parameter of a Uri. When data is missing, each falls back
 * to GENERIC or to null pieces.
 */
package me.digi.app.networks.argon;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

import me.digi.app.util.gson.GsonUtils;

import okhttp3.Response;

import retrofit2.HttpException;

public class ArgonRequestException extends IOException {

    /**
     * Not final because parseFromQuery replaces it after construction; Gson also fills it from the
     * "code" field of the error object.
     */
    @SerializedName("code")
    private ArgonError code;

    @SerializedName("message")
    private final String message;

    @SerializedName("reference")
    private final String reference;

    /**
     * parse sets this after Gson has run; when it stays null, getHttpErrorCode falls back to an
     * HttpException cause.
     */
    private Integer httpErrorCode;

    public ArgonRequestException(ArgonError code, String message, String reference, Integer httpErrorCode) {
        this.code = code;
        this.message = message;
        this.reference = reference;
        this.httpErrorCode = httpErrorCode;
    }

    // Builds an exception from the "error" object of a JSON error body; falls back to GENERIC if it can't be parsed
    public static ArgonRequestException parse(Reader json, Integer httpCode) {
        ArgonRequestException exception;

        try {
            final JsonParser parser = new JsonParser();
            final JsonElement root = parser.parse(json);

            // A root that is not an object makes getAsJsonObject throw IllegalStateException,
            // caught below; a missing "error" key yields null, and Gson turns that into a null
            // result.
            final JsonElement error = root.getAsJsonObject().get("error");

            exception = GsonUtils.get().fromJson(error, ArgonRequestException.class);
            // For example the body {} has no error object, so this gives a GENERIC exception with
            // an empty message and reference.
            if (exception == null) {
                exception = new ArgonRequestException();
            }
        } catch (JsonParseException | IllegalStateException parseError) {
            exception = new ArgonRequestException(parseError, ArgonError.GENERIC);
        }

        // Overwrites whatever Gson set on every path, including the parse-failure one, even when
        // httpCode is null.
        exception.httpErrorCode = httpCode;

        return exception;
    }

    public static ArgonRequestException parseFromHeader(Response response) {
        // A missing or unmatched x-error-code header leaves the code null.
        final ArgonError code = GsonUtils.get().fromJson(response.headers().get("x-error-code"), ArgonError.class);
        final String reference = response.headers().get("x-error-reference");
        final String message = response.headers().get("x-error-message");
        // Integer.parseInt throws NumberFormatException when the status header is missing or not a
        // number.
        final Integer httpErrorCode = Integer.parseInt(response.headers().get("status"));

        return new ArgonRequestException(code, message, reference, httpErrorCode);
    }

    public static ArgonRequestException parseFromQuery(Uri uri) {
        // Starts as GENERIC with an empty message and reference, and stays GENERIC unless the
        // query holds a recognised code; the HTTP status stays null.
        final ArgonRequestException exception = new ArgonRequestException();
        final ArgonError code = GsonUtils.get().fromJson(uri.getQueryParameter("errorcode"), ArgonError.class);
        if (code != null) {
            exception.code = code;
        }

        return exception;
    }

    public ArgonRequestException(Throwable cause, ArgonError code, String message, String reference) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.reference = reference;
    }

    public ArgonRequestException(Throwable cause, ArgonError code) {
        this(cause, code, cause != null ? cause.getMessage() : "", "");
    }

    public ArgonRequestException() {
        this(null, ArgonError.GENERIC, "", "");
    }

    public ArgonError getCode() {
        return code;
    }

    public void setHttpErrorCode(Integer errorCode) { this.httpErrorCode = errorCode; }

    /**
     * An explicit status wins; otherwise a wrapping HttpException supplies its code, so an
     * exception built around a 429 HttpException reports 429 even though its own field is null.
     */
    public Integer getHttpErrorCode() {

        if (this.httpErrorCode != null)
            return this.httpErrorCode;
        else if(getCause() instanceof HttpException) {
            return ((HttpException) getCause()).code();
        }

        return null;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ArgonRequestException that = (ArgonRequestException) o;
        return code == that.code && Objects.equals(message, that.message) && Objects.equals(reference, that.reference)
                && Objects.equals(httpErrorCode, that.httpErrorCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message, reference, httpErrorCode);
    }
}
