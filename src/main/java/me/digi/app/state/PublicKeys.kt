/*
 * Wraps the PublicKey list read from a JSON data field.
 */
package me.digi.app.state

import com.google.gson.annotations.SerializedName
import me.digi.app.networks.argon.argonmanageapi.PublicKey

internal data class PublicKeys(@SerializedName("data") @JvmField val keys: List<PublicKey>)
