/*
 * Computes, for each data category, whether any of the user's accounts belongs to a relevant
 * service group and how many content items match it, emitting each result as a separate LiveData
 * value. Three Rx pipelines started in init feed the same LiveData: a one-off snapshot, a recount
 * on account changes, and a recount on batches of new content items. Each pipeline stores its
 * result in a shared map before emitting, so an observer that becomes active gets the latest count
 * for every category replayed. Queries run on the io scheduler, values are set on the main thread,
 * and all subscriptions end when the ViewModel is cleared.
 */
package me.digi.app.screens.contents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import me.digi.app.database.ContentItemHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.ContentItem
import me.digi.app.modules.RxSchedulers
import me.digi.app.screens.contents.model.DataCategory
import rx.Observable
import rx.subscriptions.CompositeSubscription
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Publishes item counts per data category, refreshed when accounts or content items change.
 */
class CategoryCountsVM(
    rxSchedulers: RxSchedulers,
    databaseHelper: DatabaseHelper
) : ViewModel() {

    private val subscriptions = CompositeSubscription()
    /**
     * Written on the io thread by the pipelines and read on the main thread in onActive, hence a
     * concurrent map; holds at most one entry per category, overwritten by each newer count.
     */
    private val latestCounts = ConcurrentHashMap<DataCategory, CategoryCount>()
    private val mutableResponse: MutableLiveData<CategoryCount> =
        object : MutableLiveData<CategoryCount>() {
            // Replays the latest count of every category to a newly active observer.
            override fun onActive() {
                // Each assignment dispatches to observers, so a new observer receives one emission
                // per stored category rather than only the last one.
                latestCounts.values.forEach { value = it }
            }
        }
    val response: LiveData<CategoryCount>
        get() = mutableResponse

    init {
        getCategoryCountSnapshot(rxSchedulers, databaseHelper)
        refreshCategoryCountsOnAccountsUpdate(rxSchedulers, databaseHelper)
        refreshCategoryCountsOnNewContentItems(rxSchedulers, databaseHelper.contentItemHelper)
    }

    private fun getCategoryCountSnapshot(schedulers: RxSchedulers, database: DatabaseHelper) {
        // accountHelper.all() is evaluated here on the constructing thread before subscribeOn
        // takes effect; only the count queries downstream run on io.
        subscriptions.add(Observable.just(database.accountHelper.all())
            .subscribeOn(schedulers.io())
            .compose(refreshCategoryCountsFor(database.contentItemHelper))
            .observeOn(schedulers.mainThread())
            .subscribe({
                mutableResponse.value = it
            }, {
                Timber.e(it, "Error getting Category count snapshot")
            }))
    }

    /**
     * Map count of category given account list
     */
    private fun refreshCategoryCountsFor(contentItemHelper: ContentItemHelper)
        : Observable.Transformer<List<Account>, CategoryCount> {
        // For every account list received, emits one CategoryCount per DataCategory in enum order.
        // Example: accounts in groups {A}; a category relevant to {A, B} is valid and gets
        // queried, while one relevant to {C} is invalid with count 0 and no query runs.
        return Observable.Transformer { accounts ->
            accounts.flatMap { acs ->
                val sgSet = acs.asSequence().map { it.serviceGroup }.toSet()
                Observable.from(DataCategory.values()).map {
                    val validCategory = it.relevantServiceGroups()
                        .intersect(sgSet)
                        .isNotEmpty()

                    val count = if (validCategory) contentItemHelper.getCount(it.searchFilter())
                        .toInt() else 0

                    val categoryCount = CategoryCount(it, validCategory, count)
                    // Caching happens on io before observeOn, so the map is updated before the
                    // main thread sees the value.
                    latestCounts[it] = categoryCount
                    categoryCount
                }
            }
        }
    }

    @Suppress("MemberVisibilityCanPrivate")
    private fun relevantCategoriesForItems(items: List<ContentItem>): Set<DataCategory> {
        // Service groups are deduplicated before lookup, and the final toSet removes categories
        // shared by several groups.
        return items.asSequence().map { it.serviceGroup }
            .toSet().fold(mutableListOf<DataCategory>()) { acc, sg ->
                acc.apply {
                    addAll(DataCategory.relevantCategories(sg))
                }
            }.toSet()
    }

    /**
     * When we have new contentItems, refresh the count of relevant categories
     */
    private fun refreshCategoryCountsOnNewContentItems(
        schedulers: RxSchedulers,
        contentItemHelper: ContentItemHelper
    ) {
        // Item notifications are gathered into 20-second windows and flattened; an empty window
        // yields no categories and so no emissions. Counts from this path are always marked valid
        // without checking accounts.
        subscriptions.add(contentItemHelper.observable
            .subscribeOn(schedulers.io())
            .buffer(20L, TimeUnit.SECONDS)
            .map { ls ->
                ls.flatten()
            }
            .flatMapIterable {
                relevantCategoriesForItems(it)
            }
            .map {
                val categoryCount = CategoryCount(
                    it,
                    true,
                    contentItemHelper.getCount(it.searchFilter()).toInt()
                )
                latestCounts[it] = categoryCount
                categoryCount
            }
            .observeOn(schedulers.mainThread())
            .subscribe({
                mutableResponse.value = it
            }, {
                Timber.e(it, "Error handling contentItem observable")
            }))
    }

    private fun refreshCategoryCountsOnAccountsUpdate(
        schedulers: RxSchedulers,
        database: DatabaseHelper
    ) {
        // throttleLast keeps only the last notification per 5-second window, then all accounts are
        // reread, so a burst of updates causes one full recount.
        subscriptions.add(database.accountHelper.observable
            .subscribeOn(schedulers.io())
            .throttleLast(5, TimeUnit.SECONDS)
            .map {
                database.accountHelper.all()
            }
            .compose(refreshCategoryCountsFor(database.contentItemHelper))
            .observeOn(schedulers.mainThread())
            .subscribe({
                mutableResponse.value = it
            }, {
                Timber.e(it, "Error refreshing categories with no source")
            }))
    }

    override fun onCleared() {
        // Unsubscribes every pipeline so no further values are set after the ViewModel is gone.
        subscriptions.clear()
    }
}
