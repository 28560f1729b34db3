/*
 * Turns a model class into a Storage that can persist instances of it. Each call to get builds a
 * new storage around the application's current DatabaseHelper. If that helper is missing, or the
 * class has no mapping, get still returns a storage, but that storage throws when save is called,
 * so a lookup never fails by itself. Classes match only exactly. Most storages receive the whole
 * helper, while the artist and vehicle storages receive only the repositories they write to.
 */
package me.digi.app.jfs

import me.digi.app.BaseApplication
import me.digi.app.database.AccountRepository
import me.digi.app.database.ActorRepository
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.EntityRepo
import me.digi.app.jfs.entertainment.ArtistStorage
import me.digi.app.jfs.entertainment.ChannelStorage
import me.digi.app.jfs.entertainment.FollowedArtistStorage
import me.digi.app.jfs.entertainment.PlayHistoryStorage
import me.digi.app.jfs.entertainment.PlaylistStorage
import me.digi.app.jfs.entertainment.SavedAlbumStorage
import me.digi.app.jfs.entertainment.SavedTrackStorage
import me.digi.app.jfs.entertainment.TrackStorage
import me.digi.app.jfs.finance.FobAccountStorage
import me.digi.app.jfs.finance.ProviderAccountStorage
import me.digi.app.jfs.finance.ProviderStorage
import me.digi.app.jfs.finance.TransactionStorage
import me.digi.app.jfs.government.VehicleRegistrationStorage
import me.digi.app.jfs.government.VehicleTestStorage
import me.digi.app.jfs.health_and_fitness.ActivityStorage
import me.digi.app.jfs.health_and_fitness.BadgeStorage
import me.digi.app.jfs.health_and_fitness.BodyCompositionSummaryStorage
import me.digi.app.jfs.health_and_fitness.DailyActivitySummaryStorage
import me.digi.app.jfs.health_and_fitness.DaySummarySleepStorage
import me.digi.app.jfs.health_and_fitness.EpochSummaryStorage
import me.digi.app.jfs.health_and_fitness.MoveIqSummaryStorage
import me.digi.app.jfs.health_and_fitness.StressSummaryStorage
import me.digi.app.jfs.medical.mob2.AllergyIntoleranceSaver
import me.digi.app.jfs.medical.mob2.ConditionSaver
import me.digi.app.jfs.medical.mob2.EncounterSaver
import me.digi.app.jfs.medical.mob2.ImmunizationSaver
import me.digi.app.jfs.medical.mob2.MedicationDispensationSaver
import me.digi.app.jfs.medical.mob2.MedicationRequestSaver
import me.digi.app.jfs.medical.mob2.MedicationStatementSaver
import me.digi.app.jfs.medical.mob2.ObservationSaver
import me.digi.app.jfs.social.AlbumStorage
import me.digi.app.jfs.social.CommentStorage
import me.digi.app.jfs.social.MediaStorage
import me.digi.app.jfs.social.PostStorage
import me.digi.jfsmodels.entertainment.Album
import me.digi.jfsmodels.entertainment.Artist
import me.digi.jfsmodels.entertainment.Channel
import me.digi.jfsmodels.entertainment.FollowedArtist
import me.digi.jfsmodels.entertainment.PlayHistory
import me.digi.jfsmodels.entertainment.Playlist
import me.digi.jfsmodels.entertainment.SavedAlbum
import me.digi.jfsmodels.entertainment.SavedTrack
import me.digi.jfsmodels.entertainment.Track
import me.digi.jfsmodels.finance.FobAccount
import me.digi.jfsmodels.finance.Provider
import me.digi.jfsmodels.finance.ProviderAccount
import me.digi.jfsmodels.finance.Transaction
import me.digi.jfsmodels.government.VehicleRegistration
import me.digi.jfsmodels.government.VehicleTest
import me.digi.jfsmodels.health_and_fitness.Activity
import me.digi.jfsmodels.health_and_fitness.Badge
import me.digi.jfsmodels.health_and_fitness.BodyCompositionSummary
import me.digi.jfsmodels.health_and_fitness.DailyActivitySummary
import me.digi.jfsmodels.health_and_fitness.DaySummarySleep
import me.digi.jfsmodels.health_and_fitness.EpochSummary
import me.digi.jfsmodels.health_and_fitness.MoveIqSummary
import me.digi.jfsmodels.health_and_fitness.StressSummary
import me.digi.jfsmodels.medical.mob2.AllergyIntolerance
import me.digi.jfsmodels.medical.mob2.Condition
import me.digi.jfsmodels.medical.mob2.Encounter
import me.digi.jfsmodels.medical.mob2.Immunization
import me.digi.jfsmodels.medical.mob2.MedicationDispensation
import me.digi.jfsmodels.medical.mob2.MedicationRequest
import me.digi.jfsmodels.medical.mob2.MedicationStatement
import me.digi.jfsmodels.medical.mob2.Observation
import me.digi.jfsmodels.social.JFSAlbum
import me.digi.jfsmodels.social.JFSComment
import me.digi.jfsmodels.social.JFSMedia
import me.digi.jfsmodels.social.JFSPost

class StorageFactory {
    companion object {
        /**
         * The getter reads the application instance on every access instead of caching it, so a
         * helper that becomes available later is picked up on the next get call.
         */
        private val databaseHelper: DatabaseHelper?
            get() = BaseApplication.getInstance().databaseHelper

        /**
         * This is the fallback for a missing helper and for unmapped types. The failure is
         * deferred until the first save, and the error message names the entity's canonical class
         * name. A new anonymous object is built on every call.
         */
        private fun <T : Any> emptyStorage() = object : Storage<T>{
            override fun save(entity: T) {
                throw IllegalStateException("Attempting to save entity with unspecified Storage class for: ${entity::class.java.canonicalName}")
            }
        }

        /**
         * Each unchecked cast is correct only because every branch pairs a class with the storage
         * written for that same class. If a branch is paired wrongly, erasure hides it here, and
         * the mismatch surfaces later as a ClassCastException when save is called.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> get(type: Class<T>): Storage<T> {
            // Reading the getter once into a local lets the null check below smart-cast the helper
            // for every branch. Otherwise separate reads of the getter could return different
            // values.
            val helper = databaseHelper
            return when {
                // This check comes first, so no storage is ever constructed with a null helper.
                helper == null -> emptyStorage<T>()
                // Class equality is exact. For example, a subclass of JFSPost matches none of
                // these branches and falls through to the throwing storage.
                type == JFSPost::class.java -> PostStorage(helper) as Storage<T>
                type == JFSMedia::class.java -> MediaStorage(helper) as Storage<T>
                type == JFSComment::class.java -> CommentStorage(helper) as Storage<T>
                type == JFSAlbum::class.java -> AlbumStorage(helper) as Storage<T>
                /* Finance */
                type == FobAccount::class.java -> FobAccountStorage(helper) as Storage<T>
                type == ProviderAccount::class.java -> ProviderAccountStorage(helper) as Storage<T>
                type == Provider::class.java -> ProviderStorage(helper) as Storage<T>
                type == Transaction::class.java -> TransactionStorage(helper) as Storage<T>
                /* Medical */
                type == AllergyIntolerance::class.java -> AllergyIntoleranceSaver(helper) as Storage<T>
                type == Immunization::class.java -> ImmunizationSaver(helper) as Storage<T>
                type == Encounter::class.java -> EncounterSaver(helper) as Storage<T>
                type == Condition::class.java -> ConditionSaver(helper) as Storage<T>
                type == MedicationRequest::class.java -> MedicationRequestSaver(helper) as Storage<T>
                type == MedicationDispensation::class.java -> MedicationDispensationSaver(helper) as Storage<T>
                type == MedicationStatement::class.java -> MedicationStatementSaver(helper) as Storage<T>
                type == Observation::class.java -> ObservationSaver(helper) as Storage<T>
                /* Fitness */
                type == Activity::class.java -> ActivityStorage(helper) as Storage<T>
                type == Badge::class.java -> BadgeStorage(helper) as Storage<T>
                type == DailyActivitySummary::class.java -> DailyActivitySummaryStorage(helper) as Storage<T>
                type == DaySummarySleep::class.java -> DaySummarySleepStorage(helper) as Storage<T>
                type == EpochSummary::class.java -> EpochSummaryStorage(helper) as Storage<T>
                type == StressSummary::class.java -> StressSummaryStorage(helper) as Storage<T>
                type == BodyCompositionSummary::class.java -> BodyCompositionSummaryStorage(helper) as Storage<T>
                type == MoveIqSummary::class.java -> MoveIqSummaryStorage(helper) as Storage<T>
                /* Entertainment */
                type == Album::class.java -> me.digi.app.jfs.entertainment.AlbumStorage(helper) as Storage<T>
                // The artist storage takes only the actor repository. The cast assumes actorHelper
                // implements ActorRepository.
                type == Artist::class.java -> ArtistStorage(helper.actorHelper as ActorRepository) as Storage<T>
                type == FollowedArtist::class.java -> FollowedArtistStorage(helper) as Storage<T>
                type == PlayHistory::class.java -> PlayHistoryStorage(helper) as Storage<T>
                type == Playlist::class.java -> PlaylistStorage(helper) as Storage<T>
                type == SavedAlbum::class.java -> SavedAlbumStorage(helper) as Storage<T>
                type == SavedTrack::class.java -> SavedTrackStorage(helper) as Storage<T>
                type == Track::class.java -> TrackStorage(helper) as Storage<T>
                type == Channel::class.java -> ChannelStorage(helper) as Storage<T>
                /* Government */
                type == VehicleTest::class.java -> VehicleTestStorage(helper.contentItemHelper, helper.detailsHelper, helper.accountHelper as AccountRepository) as Storage<T>
                // Registrations are written only to the details repository, which is narrowed here
                // to an EntityRepo of Details.
                type == VehicleRegistration::class.java -> VehicleRegistrationStorage(helper.detailsHelper as EntityRepo<me.digi.app.database.entity.Details>) as Storage<T>
                else -> emptyStorage<T>()
            }
        }
    }
}
