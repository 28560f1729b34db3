/*
 * Stores a social album as a Collection row. It copies the creation date, name and item count, and
 * picks the collection type from the service type that the Collection reports for the entity id.
 */
package me.digi.app.jfs.social

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Collection
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.social.JFSAlbum

class AlbumStorage(private val databaseHelper: DatabaseHelper) : Storage<JFSAlbum> {
    override fun save(entity: JFSAlbum) {
        // This is actually collection.
        val collection = Collection(entity.entityID)
        // serviceType is read from the Collection just built from entityID. Facebook gives ALBUM,
        // and any other service gives PERSONAL_BOARD.
        if (collection.serviceType == Enums.ServiceType.FACEBOOK) {
            collection.collectionType = Enums.CollectionType.ALBUM
        } else {
            collection.collectionType = Enums.CollectionType.PERSONAL_BOARD
        }
        collection.createdDate = entity.createdDate
        collection.title = entity.name
        collection.itemCount = entity.itemCount.toInt()

        databaseHelper.collectionHelper.insert(collection)
    }
}
