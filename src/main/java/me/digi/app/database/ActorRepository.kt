/*
 * Declares actor queries over EntityRepo: search suggestions arrive as an rx Observable, and
 * queryInteractivePeople returns a greenDAO Query the caller must execute.
 */
package me.digi.app.database

import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Actor

import org.greenrobot.greendao.query.Query

import rx.Observable

interface ActorRepository : EntityRepo<Actor> {
    fun getFollowedArtists(): List<Actor>

    fun getSuggestionsForSearchFilter(inputText: String?): Observable<List<Actor>>

    fun queryById(id: String?): Actor?

    fun queryInteractivePeople(): Query<Actor>

    fun removeAllForAccount(account: Account)
}
