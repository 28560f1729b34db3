/*
 * Holds the original and simple text of a transaction description.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class TransactionDescription {

    @SerializedName("original")
    var originalRef: String? = null

    @SerializedName("simple")
    var simpleRef: String? = null
}
