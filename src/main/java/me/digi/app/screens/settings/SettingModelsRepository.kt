/*
 * Builds the settings sections as one stream from four section repositories; only the accounts
 * section draws on the database and the remote data source.
 */
package me.digi.app.screens.settings

import android.app.Activity
import me.digi.app.database.DatabaseHelper
import me.digi.app.modules.ServicesRepository
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.settings.sections.accounts.AccountsSectionRepository
import me.digi.app.screens.settings.sections.help.HelpSectionRepository
import me.digi.app.screens.settings.sections.legal.LegalSectionRepository
import me.digi.app.screens.settings.sections.yourdigime.YourDigimeSectionRepository
import me.digi.app.state.AppUser
import rx.Observable

class SettingModelsRepository(
    private val activity: Activity,
    private val databaseHelper: DatabaseHelper?,
    private val argonService: ArgonService,
    private val appUser: AppUser,
    private val servicesRepo: ServicesRepository,
    private val mainRemoteDataSourceImpl: MainRemoteDataSourceImpl
) {

    /**
     * merge subscribes to all sources at once, so sections arrive in emission order, not in the
     * order listed.
     */
    fun settingVMs(): Observable<SectionVM> {
        return Observable.merge(
                accountSection(),
                YourDigimeSectionRepository(activity).items(),
                HelpSectionRepository().items(),
                LegalSectionRepository().items()
        )
    }

    fun accountSection(): Observable<SectionVM> {
        // A null result from the accounts repository becomes an empty stream, so the merged stream
        // still delivers the other sections.
        return AccountsSectionRepository(mainRemoteDataSourceImpl).items(databaseHelper) ?: Observable.empty()
    }
}
