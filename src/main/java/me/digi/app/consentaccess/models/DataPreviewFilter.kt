/*
 * Holds the chosen date periods and service types for a data preview and turns them into a
 * deferred database query. The query runs only when the returned observable is subscribed. With no
 * database helper, the observable completes without emitting.
 */
package me.digi.app.consentaccess.models

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import org.greenrobot.greendao.query.LazyList
import rx.Observable

class DataPreviewFilter(val datePeriodFilterItems: Set<DatePeriodFilterItem>, val serviceTypeFilter: Set<Int>) {

    fun query(databaseHelper: DatabaseHelper?): Observable<LazyList<ContentItem>> {
        if(databaseHelper == null) {
            return Observable.empty()
        }

        return Observable.fromCallable {
            databaseHelper.contentItemHelper.getWithDataFilter(this)
        }
    }

}
