package me.digi.app.util

import android.util.Base64
import com.google.gson.Gson
import java.security.PrivateKey
import java.security.Signature

/**
 * A JWT whose claims are the fields of the subclass. sign() makes a compact RS256 JWS
 * (header.payload.signature, base64url) and tokenize() returns it.
 */
abstract class JsonWebToken {

    @Transient
    private var signed: String? = null

    fun sign(privateKey: PrivateKey): JsonWebToken {
        val content = encode(HEADER) + "." + encode(Gson().toJson(this))
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(privateKey)
            update(content.toByteArray(Charsets.UTF_8))
            sign()
        }
        signed = content + "." + encode(signature)
        return this
    }

    open fun tokenize(): String = signed ?: throw IllegalStateException("The token is not signed")

    private companion object {
        const val HEADER = """{"alg":"RS256","typ":"JWT"}"""

        fun encode(text: String) = encode(text.toByteArray(Charsets.UTF_8))

        fun encode(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
