/*
 * Maps the lowercase JSON values immediate, normal and none onto re-authentication constants
 * through SerializedName.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class ReAuthType {
    @SerializedName("immediate")
    IMMEDIATE,
    @SerializedName("normal")
    NORMAL,
    @SerializedName("none")
    NONE
}
