/*
 * Points each comment's contentItemId at the content item whose MediaEntityId equals its current
 * value, then saves all comments in one update.
 */
package me.digi.app.sync

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItemDao

class CommentsReferenceEntityUpdate(val databaseHelper: DatabaseHelper) : Runnable {
    override fun run() {
        val contentItemHelper = databaseHelper.contentItemHelper
        val commentHelper = databaseHelper.commentHelper
        val allComments = commentHelper.all

        for (c in allComments) {
            val reference = contentItemHelper.dao.queryBuilder().where(ContentItemDao.Properties.MediaEntityId.eq(c.contentItemId)).list()
            if (reference.isNotEmpty()) {
                // Only an exact single match rewrites the id; zero or several matches leave the
                // comment unchanged.
                if (reference.size == 1) {
                    c.contentItemId = reference[0].id
                }
            }
        }
        commentHelper.update(allComments)
    }
}
