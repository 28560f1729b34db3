/*
 * Emits the private-sharing settings section once, as a SectionVM that holds the about row
 * followed by the view-shares row. Subscription is moved to the io scheduler, where the list is
 * wrapped.
 */
package me.digi.app.screens.settings.sections.sharing

import me.digi.app.screens.settings.Section
import me.digi.app.screens.settings.SectionVM
import me.digi.app.screens.settings.SettingVM
import rx.Observable
import rx.schedulers.Schedulers

object PrivateSharingSectionRepository {

    fun getItems(): Observable<SectionVM> {
        return Observable.just<MutableList<SettingVM>>(
            mutableListOf(
                AboutPrivateSharing(),
                ViewPrivateShares()
            )
        )
            .map { list -> SectionVM(settings = list, section = Section.PRIVATE_SHARING) }
            .subscribeOn(Schedulers.io())

    }

}
