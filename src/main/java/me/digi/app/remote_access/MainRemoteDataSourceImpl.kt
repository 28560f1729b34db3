/*
 * Talks to the library backend over HTTP and keeps its login state in shared preferences.
 * Connecting, adding a source and reauthorizing all post JSON through call and hand the reply to
 * authorization, which checks the echoed state when one was sent and caches the returned
 * credentials and session; later requests take their bearer token from that cache. readFileList
 * records the sync status and the accounts needing reauthorization in volatile fields, which
 * getSyncStatus and the tail of getSessionData read. Downloads are counted in one AtomicInteger
 * shared by all instances.
 */
package me.digi.app.remote_access

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import me.digi.app.AppConst
import me.digi.app.modules.DiscoveryCodeRequestJWT
import me.digi.app.modules.HttpModule
import me.digi.app.networks.argon.discovery.DiscoveryRequestBody
import me.digi.app.networks.argon.discovery.Filter
import me.digi.app.networks.argon.discovery.FilterPlatform
import me.digi.app.networks.argon.discovery.Query
import me.digi.app3.R
import me.digi.sdk.APIError
import me.digi.sdk.entities.DataRequest
import me.digi.sdk.entities.Session
import me.digi.sdk.entities.payload.Identifier
import me.digi.sdk.entities.payload.TokensPayload
import me.digi.sdk.entities.response.Accounts
import me.digi.sdk.entities.response.AuthorizationResponse
import me.digi.sdk.entities.response.DeleteUserResponse
import me.digi.sdk.entities.response.FileItem
import me.digi.sdk.entities.response.FileItemBytes
import me.digi.sdk.entities.response.FileList
import me.digi.sdk.entities.response.GetAccountsResponse
import me.digi.sdk.entities.response.PortabilityReportResponse
import me.digi.sdk.entities.response.SaasCallbackResponse
import me.digi.sdk.entities.service.Service
import me.digi.sdk.utilities.crypto.KeyTransformer
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The data library backend at R.string.argon_api_url, over the app's HTTP client. Connecting a
 * new user is signed with the app's key; later calls carry the library's access token, kept with
 * the session in the shared "DigiMeXShareableSharedPreferences". Every call blocks, so callers
 * subscribe on an io scheduler.
 */
class MainRemoteDataSourceImpl(private val context: Context) : MainRemoteDataSource {

    /**
     * HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad resource fails
     * construction.
     */
    private val baseUrl = HttpUrl.get(context.getString(R.string.argon_api_url))
    private val prefs = context.getSharedPreferences(AppConst.SHARED_PREFS_KEY, Context.MODE_PRIVATE)

    /**
     * Stays PENDING until readFileList first succeeds; volatile because readFileList runs on
     * scheduler threads while getSyncStatus may be called from another thread.
     */
    @Volatile
    private var syncStatus = FileList.SyncStatus.PENDING

    /**
     * Before any library is connected there is no access token to send, so this call signs an app
     * token for the configured contract instead.
     */
    override fun authorizeAccess(activity: Activity, scope: DataRequest?, serviceId: String, sampleDataService: Boolean?) =
        connect("oauth/authorize", serviceId, sampleDataService) { appToken(context.getString(R.string.contractId)) }

    /**
     * Uses the cached access token, so it fails with IOException when no library is connected.
     */
    override fun addService(activity: Activity, serviceId: String, scope: DataRequest?, sampleDataService: Boolean?) =
        connect("library/services", serviceId, sampleDataService) { accessToken() }

    /**
     * Posts an empty object and passes a null state, so authorization skips the state check.
     */
    override fun reAuthorizeAccount(activity: Activity, scope: DataRequest?, accountId: String): Single<AuthorizationResponse> =
        Single.fromCallable { authorization(post("library/accounts/$accountId/reauthorize", JsonObject(), accessToken()), null) }

    /**
     * The consent is granted by the backend; the state sent must come back unchanged.
     */
    private fun connect(path: String, serviceId: String, sampleData: Boolean?, token: () -> String): Single<AuthorizationResponse> =
        Single.fromCallable {
            // A fresh random state per subscription lets authorization reject a reply meant for
            // another request.
            val state = UUID.randomUUID().toString()
            val body = JsonObject().apply {
                // toInt throws NumberFormatException for a non-numeric id; inside fromCallable
                // that becomes the Single's error.
                addProperty("sourceId", serviceId.toInt())
                addProperty("sampleData", sampleData == true)
                addProperty("state", state)
            }
            // token() runs here, at subscription, so the token reflects the preferences at that
            // moment.
            authorization(post(path, body, token()), state)
        }

    private fun authorization(reply: ByteArray, state: String?): AuthorizationResponse {
        // The reply must be a JSON object; it is decoded once and read both whole and by its
        // session and credentials members.
        val json = JsonParser.parseString(String(reply, Charsets.UTF_8)).asJsonObject
        val callback = gson.fromJson(json, SaasCallbackResponse::class.java)
        if (state != null && callback.state != state) throw IOException("The authorization answered another request.")
        val response = AuthorizationResponse(
            gson.fromJson(json.get("session"), Session::class.java),
            callback,
            gson.fromJson(json.get("credentials"), TokensPayload::class.java)
        )
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // later reads on this object see the new credentials.
        prefs.edit()
            .putString(AppConst.CACHED_CREDENTIAL_KEY, gson.toJson(response.credentials))
            .putString(AppConst.CACHED_SESSION_DATA, gson.toJson(response.session))
            .apply()
        return response
    }

    /**
     * The token is read at once: callers wipe the preferences right after this call.
     */
    override fun deleteLibrary(): Single<DeleteUserResponse> {
        val credentials = credentials()
        return Single.fromCallable {
            // Without cached credentials the Single fails with IOException and nothing is removed.
            val token = credentials?.accessToken?.value ?: throw IOException("No library is connected.")
            // Builds the Bearer header from the token captured earlier instead of accessToken(),
            // which would reread the preferences.
            val reply = call(Request.Builder().url(url("library")).header("Authorization", "Bearer $token").delete().build())
            // Reached only when the delete succeeded, since call throws on a failing status.
            prefs.edit()
                .remove(AppConst.CACHED_CREDENTIAL_KEY)
                .remove(AppConst.CACHED_SESSION_DATA)
                .remove(AppConst.USER_EXISTS)
                .apply()
            // Returns the reply together with the credentials that were used, since they are no
            // longer in the preferences.
            gson.fromJson(String(reply, Charsets.UTF_8), DeleteUserResponse::class.java).copy(credentials = credentials)
        }
    }

    @Volatile
    private var accountsToReauthorize = emptyList<Identifier>()

    override fun readFileList(): Single<FileList> = Single.fromCallable {
        val json = JsonParser.parseString(String(call(get(url("library/files"))), Charsets.UTF_8)).asJsonObject
        // A missing reauthRequired array counts as none; each element becomes an Identifier from
        // its string.
        accountsToReauthorize = json.getAsJsonArray("reauthRequired")?.map { Identifier(it.asString) } ?: emptyList()
        // syncStatus changes only after the whole list has parsed.
        gson.fromJson(json, FileList::class.java).also { syncStatus = it.syncStatus }
    }

    /**
     * No network call: it returns the status from the most recent list read by this instance.
     */
    override fun getSyncStatus(): FileList.SyncStatus = syncStatus

    /**
     * addPathSegment encodes the name as one segment; the counter rises on subscribe and falls on
     * success, error or disposal.
     */
    override fun getFile(fileName: String): Single<FileItemBytes> =
        Single.fromCallable { FileItemBytes(call(get(url("library/files").newBuilder().addPathSegment(fileName).build())), fileName) }
            .doOnSubscribe { activeDownloads.incrementAndGet() }
            .doFinally { activeDownloads.decrementAndGet() }

    /**
     * Counts downloads across all instances, since the counter lives in the companion.
     */
    override fun getActiveDownloadCount(): Int = activeDownloads.get()

    /**
     * While onboarding, the file list is read once a second until the library is synced. Files
     * outside the scope's service groups (second token of the name) are left out. After the files,
     * accounts whose authorization has run out end the stream with APIError.REAUTHREQUIRED.
     */
    override fun getSessionData(scope: DataRequest?, isOnboarding: Boolean): Observable<FileItem> =
        Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
            .concatMapSingle { readFileList() }
            .filter { !isOnboarding || it.syncStatus == FileList.SyncStatus.COMPLETED || it.syncStatus == FileList.SyncStatus.PARTIAL }
            .firstOrError()
            .timeout(2, TimeUnit.MINUTES)
            .flatMapObservable { Observable.fromIterable(it.fileList) }
            .filter { scope == null || scope.serviceGroups.isEmpty() || it.split("_").getOrNull(1)?.toIntOrNull() in scope.serviceGroups }
            .concatMapSingle { name -> getFile(name).map { FileItem(String(it.fileContent, Charsets.UTF_8), it.fileName) } }
            .concatWith(Observable.defer {
                // defer builds this tail only after the last file, so it sees the reauthorization
                // list from the list read that passed the filter. For example, an onboarding read
                // showing PENDING is skipped, the next second's COMPLETED read is used, and any
                // reauthRequired ids in it end the stream with REAUTHREQUIRED after its files.
                if (accountsToReauthorize.isEmpty()) Observable.empty() else Observable.error(APIError.REAUTHREQUIRED(accountsToReauthorize))
            })

    override fun getPortabilityReport(serviceType: String, format: String, from: String, to: String): Single<PortabilityReportResponse> =
        Single.fromCallable {
            // Query values are percent-encoded by HttpUrl, so they are passed as given.
            val url = url("library/report").newBuilder()
                .addQueryParameter("serviceType", serviceType)
                .addQueryParameter("format", format)
                .addQueryParameter("from", from)
                .addQueryParameter("to", to)
                .build()
            PortabilityReportResponse(call(get(url)))
        }

    override fun getUserAccounts(): Single<GetAccountsResponse> = Single.fromCallable {
        GetAccountsResponse(gson.fromJson(String(call(get(url("library/accounts"))), Charsets.UTF_8), Accounts::class.java))
    }

    /**
     * The approved sources for Android that discovery lists for this app and contract.
     */
    override fun getServicesForContract(contractId: String): Single<List<Service>> = Single.fromCallable {
        val body = DiscoveryRequestBody(query = Query(Filter(listOf("approved"), FilterPlatform(listOf(ANDROID_PLATFORM)))))
        // Authorized with an app token for the contract passed in rather than the library token,
        // so it works before any library exists.
        val reply = post("discovery/sources", gson.toJsonTree(body).asJsonObject, appToken(contractId))
        // Expects a data array whose elements each carry an int id and a string name; a missing
        // member throws and fails the Single.
        JsonParser.parseString(String(reply, Charsets.UTF_8)).asJsonObject.getAsJsonArray("data").map {
            Service(it.asJsonObject.get("id").asInt, it.asJsonObject.get("name").asString)
        }
    }

    /**
     * Signs a new token on each call from the appId and the private key in string resources.
     */
    private fun appToken(contractId: String): String =
        DiscoveryCodeRequestJWT(context.getString(R.string.appId), contractId)
            .sign(KeyTransformer.privateKeyFromString(context.getString(R.string.privateKey)))
            .tokenize()

    private fun credentials(): TokensPayload? =
        prefs.getString(AppConst.CACHED_CREDENTIAL_KEY, null)?.let { gson.fromJson(it, TokensPayload::class.java) }

    /**
     * Includes the Bearer prefix, unlike the raw token read in deleteLibrary.
     */
    private fun accessToken(): String =
        "Bearer " + (credentials()?.accessToken?.value ?: throw IOException("No library is connected."))

    /**
     * addPathSegments splits on slashes, so "library/files" becomes two segments under the base
     * URL.
     */
    private fun url(path: String): HttpUrl = baseUrl.newBuilder().addPathSegments(path).build()

    /**
     * accessToken() runs while the request is built, so a missing library fails before any network
     * call.
     */
    private fun get(url: HttpUrl): Request = Request.Builder().url(url).header("Authorization", accessToken()).build()

    /**
     * The body is serialized with the shared Gson and sent as application/json in UTF-8.
     */
    private fun post(path: String, body: JsonObject, authorization: String): ByteArray =
        call(Request.Builder().url(url(path)).header("Authorization", authorization)
            .post(RequestBody.create(JSON, gson.toJson(body))).build())

    /**
     * The body of a successful reply; otherwise an IOException with the backend's message.
     */
    private fun call(request: Request): ByteArray =
        client.newCall(request.newBuilder().header("Accept", "application/json").build()).execute().use { response ->
            val body = response.body()?.bytes() ?: ByteArray(0)
            if (!response.isSuccessful) {
                // Any failure reading error.message yields null, so the fallback applies; a 500
                // reply with an HTML body gives "The backend answered 500."
                val message = runCatching {
                    JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject.getAsJsonObject("error").get("message").asString
                }.getOrNull()
                throw IOException(message ?: "The backend answered ${response.code()}.")
            }
            // A successful reply with no body returns an empty array.
            body
        }

    companion object {
        private const val ANDROID_PLATFORM = 4
        private val JSON = MediaType.get("application/json; charset=utf-8")
        private val gson = Gson()
        private val activeDownloads = AtomicInteger()

        /** The app's client with its TLS rules, shared by every instance. */
        private val client: OkHttpClient by lazy { HttpModule().run { provideBasicHttpClientSetUp(connectionSpecs()) } }
    }
}
