/*
 * Holds an activity, user and service but uses none of them: items returns an Observable that
 * emits a single null SectionVM and then completes.
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.screens.settings.SectionVM
import me.digi.app.state.AppUser
import rx.Observable

class SettingSectionRepository(private val activity: Activity,
                               private val appUser: AppUser,
                               private val argonService: ArgonService) {

    fun items(): rx.Observable<SectionVM> {
        return Observable.just<SectionVM>(null)
    }

}
