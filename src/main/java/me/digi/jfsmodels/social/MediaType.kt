/*
 * Enum whose constants Gson reads from the JSON strings "0" and "1".
 */
package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

enum class MediaType(val value: Int) {

    @SerializedName ("0")
    IMAGE(0),

    @SerializedName ("1")
    VIDEO(1);
}
