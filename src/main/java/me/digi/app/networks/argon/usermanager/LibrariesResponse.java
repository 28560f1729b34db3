/*
 * Gson wrapper for the list of libraries returned by the user-libraries endpoint.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class LibrariesResponse {
    @SerializedName("libraries") public List<Library> libraries;
}
