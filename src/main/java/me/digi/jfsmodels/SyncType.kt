/*
 * Lists the sync modes, each with an integer id, and looks up a mode from its id.
 */
package me.digi.jfsmodels

import com.google.gson.annotations.SerializedName

enum class SyncType (val id: Int) {
    @SerializedName("auto") AUTO(0x00),
    @SerializedName("manual") MANUAL(0x01),
    @SerializedName("default") DEFAULT(0x02);

    companion object {
        @JvmStatic
        fun getTypeById(id: Int): SyncType {
            for (type in SyncType.values()) {
                if (type.id == id) {
                    return type
                }
            }
            return DEFAULT
        }
    }

}
