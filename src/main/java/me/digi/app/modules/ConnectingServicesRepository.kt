/*
 * Keeps the set of services being connected as one JSON string under a single shared-preferences
 * key. get returns a snapshot of that set, and services emits a new set each time the stored value
 * changes. add and remove read the whole set, change it and write it back whole. WebView cookies
 * are wiped by clear and whenever remove leaves the set empty.
 */
package me.digi.app.modules

import android.content.Context
import android.webkit.CookieManager

import com.f2prateek.rx.preferences.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.state.SharedPrefs

import rx.Observable

class ConnectingServicesRepository(val context: Context) {

    val preferences: RxSharedPreferences = RxSharedPreferences
            .create(SharedPrefs.get(context))
    private val CONNECTING_SERVICES = "me.digi.app3.state.ConnectingServices."

    val gson: Gson = GsonBuilder()
            .create()

    private fun connectingServices() = preferences.getString(CONNECTING_SERVICES, null)

    /**
     * Gson returns null for a missing or null stored string, so an absent key reads as an empty
     * set.
     */
    fun get(): Set<AuthorizableService> {
        val type = object : TypeToken<Set<AuthorizableService>>() {}.type
        val value = gson.fromJson<Set<AuthorizableService>>(connectingServices().get(), type)
        return value ?: HashSet()
    }

    fun services(): Observable<Set<AuthorizableService>> {
        return connectingServices()
                .asObservable()
                .map({
                    val type = object : TypeToken<Set<AuthorizableService>>() {}.type
                    val value = gson.fromJson<Set<AuthorizableService>>(it, type)
                    value ?: HashSet<AuthorizableService>()
                })
    }

    private fun persist(value: Set<AuthorizableService>) {
        // The TypeToken keeps the generic element type, so the JSON matches what get and services
        // parse.
        val type = object : TypeToken<Set<AuthorizableService>>() {}.type
        connectingServices().set(gson.toJson(value, type))
    }

    /**
     * Since the value is a Set, adding a service that is already present, by its equals, leaves
     * the stored value the same.
     */
    fun add(service: AuthorizableService) {
        return persist(get() + service)
    }

    fun remove(service: AuthorizableService) {
        val next = get() - service
        persist(next)
        // Cookies are cleared only when this removal empties the set, not on every removal.
        if (next.isEmpty()) {
            val cm = CookieManager.getInstance()
            cm.removeAllCookies(null)
        }
    }

    fun clear() {
        // Storing null makes later reads of get and services yield an empty set.
        connectingServices().set(null)
        val cm = CookieManager.getInstance()
        cm.removeAllCookies(null)
    }

    fun isEmpty() = get().isEmpty()
}
