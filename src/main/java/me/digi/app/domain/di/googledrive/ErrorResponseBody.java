/*
 * Models the error payload that Google Drive sends with a failed HTTP response, and builds it from
 * a Retrofit HttpException.
 */
package me.digi.app.domain.di.googledrive;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import retrofit2.HttpException;

public class ErrorResponseBody {
    @SerializedName("code")
    public Integer code;
    @SerializedName("errors")
    public List<Error> errors;
    @SerializedName("message")
    public String message;

    /**
     * One entry of errors. ErrorType.getType matches only the reason of the first entry, together
     * with the top-level code.
     */
    public class Error {
        @SerializedName("domain")
        public String domain;
        @SerializedName("message")
        public String message;
        @SerializedName("reason")
        public String reason;
    }

    /**
     * Reads the raw error body as a string, which consumes it so it can be read only once. It then
     * parses the body as a JSON object and hands only its nested "error" member to Gson.
     */
    public static ErrorResponseBody parse(HttpException httpException) throws IOException {
        String json = Objects.requireNonNull(httpException.response().errorBody()).string();
        JsonParser parser = new JsonParser();
        JsonElement tree = parser.parse(json);
        JsonObject jsonObject = (JsonObject) tree;
        JsonElement errorElement = jsonObject.get("error");

        return new Gson().fromJson(errorElement, ErrorResponseBody.class);
    }
}
