package me.digi.jfsmodels

import com.google.gson.annotations.SerializedName

/**
 * One context in which a channel appears for the account, e.g. followed or subscribed.
 */
class Contexts {

    @SerializedName("type")
    var type: ContextsType? = null

    enum class ContextsType {
        @SerializedName("followed")
        FOLLOWED,
        @SerializedName("subscribed")
        SUBSCRIBED
    }
}
