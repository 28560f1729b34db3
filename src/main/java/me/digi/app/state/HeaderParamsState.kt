/*
 * Keeps tokens from x-digi-validation-* response headers and copies them onto later requests.
 * extractValidationTokens groups a response's token and state headers by parameter name and stores
 * one token, with an optional state, per parameter in a shared map. addValidationHeaders looks up
 * each outgoing header name in that map and adds the matching headers. For the pcloud parameter,
 * the state is also decoded into the user's vault tokens. Both entry points and clearAll lock on
 * this object.
 */
package me.digi.app.state

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.digi.app.BaseApplication
import me.digi.app.util.Envelope
import okhttp3.Headers
import okhttp3.Request
import org.apache.commons.lang3.tuple.MutablePair
import timber.log.Timber
import java.nio.charset.StandardCharsets

object HeaderParamsState {

    private const val VALIDATION_HEADER_PREFIX = "x-digi-validation-"
    private const val STATE_HEADER_SUFFIX = "-state"

    data class TokenWithState (val token: String, val state: String?)

    private val validationTokens by lazy {
        HashMap<String, TokenWithState>()
    }

    /**
     * Replaces any earlier entry for the parameter. For pcloud with a state, the state is
     * Base64-decoded into a JSON Envelope whose content supplies the access and refresh tokens
     * copied into vault data. Any failure there is only logged, and the token is still stored.
     */
    private fun addValidationToken(headerName: String, validationToken: String, state: String? = null){
        if(headerName == "pcloud" && state != null){
            try {
                // this turns out to be a Base64 encoded "Envelope"
                val encodedEnvelope = Base64.decode(state, Base64.DEFAULT)
                    .toString(StandardCharsets.UTF_8)
                val envelope = Gson().fromJson<Envelope<PCloudStateHeader>>(encodedEnvelope,
                    object : TypeToken<Envelope<PCloudStateHeader>>() {}.type)

                val pCloudState = envelope.content

                val vaultData = BaseApplication.component(BaseApplication.context())
                    .appUser()
                    .vaultData()

                vaultData.pCloudToken = pCloudState.accessToken
                vaultData.refreshToken = pCloudState.refreshToken
            }
            catch(t:Throwable){
                Timber.e("PCloud Error: Failed to pass PCloud state")
            }
        }
        validationTokens[headerName] = TokenWithState(validationToken, state)
    }

    private fun getValidationToken(headerName: String): TokenWithState?{
        return validationTokens[headerName]
    }

    @JvmStatic
    fun clearAll() {
        synchronized(this) {
            validationTokens.clear()
        }
    }

    private fun isValidationHeader(headerName: String): Boolean {
        // At least one character must follow the prefix, so the bare prefix is rejected.
        return headerName.length > VALIDATION_HEADER_PREFIX.length
                && headerName.startsWith(VALIDATION_HEADER_PREFIX)
    }

    private fun validationHeaderForParam(param: String): String {
        return "$VALIDATION_HEADER_PREFIX$param"
    }

    private fun stateHeaderForParam(param: String): String {
        return "$VALIDATION_HEADER_PREFIX$param$STATE_HEADER_SUFFIX"
    }

    /**
     * Takes the fourth hyphen-separated part. For x-digi-validation-pcloud-state this is pcloud;
     * anything after a further hyphen is dropped.
     */
    private fun paramFromValidationHeader(headerName: String): String? {
        val split = headerName.split("-")
        if(split.size < 4) return null
        return split[3]
    }

    @Synchronized
    fun addValidationHeaders(request: Request): Request {

        // Each header name on the request is lowercased and looked up in the token map. On a hit,
        // a validation header built from the original name gets the token, plus a state header if
        // a state was stored. For example, a pcloud header adds x-digi-validation-pcloud.
        fun List<String>.addHeadersFromMap(
            requestBuilder: Request.Builder,
            method: (String) -> TokenWithState?,
            maker: (String) -> String): Request.Builder {

            this.asSequence()
                .map { headerName ->
                    method.invoke(headerName.lowercase())?.let {
                        Pair(headerName, it)
                    }
                }
                .filterNotNull()
                .forEach { header ->
                    maker.invoke(header.first).let { newHeader ->
                        requestBuilder.header(newHeader, header.second.token)
                        header.second.state?.let {
                            val newHeader = stateHeaderForParam(header.first)
                            requestBuilder.header(newHeader, it)
                        }
                    }
                }
            return requestBuilder
        }

        val requestBuilder: Request.Builder = request.newBuilder()

        // header() replaces any existing value under the same name, so repeated calls do not
        // duplicate headers.
        return requestBuilder
                .let { builder -> request.headers().names()
                    .map{ it }
                    .addHeadersFromMap(
                    builder,
                    ::getValidationToken,
                    ::validationHeaderForParam
            )
        }.build()
    }

    @Synchronized
    fun extractValidationTokens(headers: Headers) {

        // Builds a (token, state) pair per parameter. Names ending in -state fill the right side
        // and others fill the left; whichever header comes first creates the pair.
        headers.names().asSequence().filter(::isValidationHeader)
             .fold(HashMap<String, MutablePair<String?, String?>>()) { map, header ->
                 val param = paramFromValidationHeader(header) ?: return@fold map

                 if (map[param] == null) {
                     if (header
                         .substring((header.length - STATE_HEADER_SUFFIX.length), header.length)
                             == STATE_HEADER_SUFFIX
                     ) {
                         map[param] = MutablePair(null, headers[header])
                     } else {
                         map[param] = MutablePair(headers[header], null)
                     }
                 } else {
                     if (header
                         .substring((header.length - STATE_HEADER_SUFFIX.length), header.length)
                             == STATE_HEADER_SUFFIX
                     ) {
                             map[param]?.right = headers[header]
                     } else {
                             map[param]?.left = headers[header]
                     }
                 }
                 return@fold map
             }
             .filterValues { it.left != null}
             .forEach { param ->
                 addValidationToken(param.key, param.value.left!!, param.value.right)
             }
    }

}
