/*
 * Converts TileDetails to and from JSON text for one database column.
 */
package me.digi.app.database.converter;

import me.digi.app.database.subentity.TileDetails;

public class TileDetailsConverter extends JsonConverter<TileDetails> {
    public TileDetailsConverter() {
        super(TileDetails.class);
    }
}
