/*
 * Models a tile as a mutable bean that TileDao binds to and reads from the TILE table field by
 * field. The no-argument constructor supplies defaults for a tile not yet stored, while the full
 * constructor takes every column value in table order. Boolean state lives as bits in flagsValue,
 * with Flag supplying each bit's mask through the FlagsEntity overrides. getContentItemType
 * derives the content type from the search filter held in the details.
 */
package me.digi.app.database.entity;

import java.util.ArrayList;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.EntityFlag;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.TileDetails;
import me.digi.jfsmodels.social.MediaResource;

/**
 * A tile of the home grid, keyed by an id SQLite assigns on insert. Child tiles point to their
 * aggregate tile through parentId; top-level tiles have none.
 */
public class Tile extends FlagsEntity {

    /**
     * Null until assigned; TileDao writes the new row id here after an insert and reads it back
     * from the _id column.
     */
    private Long id;
    private Enums.TileType tileType;
    private Enums.ServiceGroup serviceGroup;
    private Enums.ServiceType serviceType;
    private String accountId;
    private String title;
    private String subtitle;
    private String displayImageUrl;
    /**
     * Kept by reference: the constructor, getter and setter all hand over the same list object, so
     * editing the returned list changes the tile.
     */
    private ArrayList<MediaResource> resources;
    private long itemCount;
    private long createdDate;
    private long updatedDate;
    private int positionIndex;
    /**
     * Bit set whose masks are the Flag values; with IS_ADDED set, bit 0 is on, so flagsValue & 1
     * is 1.
     */
    private long flagsValue;
    private TileDetails details;
    private Long parentId;

    @Override
    public long getFlagsValue() {
        return flagsValue;
    }

    @Override
    public void setFlagsValue(final long flags) {
        this.flagsValue = flags;
    }

    @Override
    public Class<?> getFlagsClass() {
        // Reports Flag as the enum whose masks apply to flagsValue.
        return Flag.class;
    }

    /**
     * Each constant passes a bit position and stores the mask 1 << bit; IS_ADDED at position 0
     * gives mask 1, and a constant at position 3 would give 8.
     */
    public enum Flag implements EntityFlag {
        IS_ADDED(0);

        /**
         * The shift is done in int, so positions 0 to 30 give positive masks; value() widens the
         * int to long.
         */
        public final int value;

        Flag(int bit) {
            this.value = 1 << bit;
        }

        @Override
        public long value() {
            return value;
        }
    }

    /**
     * A new tile has no id, account or parent, empty texts and details, and is stamped with the
     * current time.
     */
    public Tile() {
        // Reads the clock twice, so createdDate and updatedDate can differ by a millisecond;
        // resources starts as an empty list rather than null, and the count, position and flags
        // start at zero.
        this(null, Enums.TileType.NOT_SET, Enums.ServiceGroup.NOT_SET, Enums.ServiceType.NOT_SET, null, "", "", "",
                new ArrayList<>(), 0L, System.currentTimeMillis(), System.currentTimeMillis(), 0, 0L,
                new TileDetails(), null);
    }

    /**
     * Full constructor used when reading rows.
     */
    public Tile(Long id, Enums.TileType tileType, Enums.ServiceGroup serviceGroup, Enums.ServiceType serviceType,
                String accountId, String title, String subtitle, String displayImageUrl,
                ArrayList<MediaResource> resources, long itemCount, long createdDate, long updatedDate,
                int positionIndex, long flagsValue, TileDetails details, Long parentId) {
        // Stores every argument as given, with no null checks or copies, in the same order as the
        // columns TileDao reads.
        this.id = id;
        this.tileType = tileType;
        this.serviceGroup = serviceGroup;
        this.serviceType = serviceType;
        this.accountId = accountId;
        this.title = title;
        this.subtitle = subtitle;
        this.displayImageUrl = displayImageUrl;
        this.resources = resources;
        this.itemCount = itemCount;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.positionIndex = positionIndex;
        this.flagsValue = flagsValue;
        this.details = details;
        this.parentId = parentId;
    }

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public Enums.TileType getTileType() {
        return tileType;
    }
    public void setTileType(Enums.TileType tileType) {
        this.tileType = tileType;
    }

    public Enums.ServiceGroup getServiceGroup() {
        return serviceGroup;
    }
    public void setServiceGroup(Enums.ServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public Enums.ServiceType getServiceType() {
        return serviceType;
    }
    public void setServiceType(Enums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getAccountId() {
        return accountId;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }
    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public ArrayList<MediaResource> getResources() {
        return resources;
    }
    public void setResources(ArrayList<MediaResource> resources) {
        this.resources = resources;
    }

    public long getItemCount() {
        return itemCount;
    }
    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

    public long getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }
    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getPositionIndex() {
        return positionIndex;
    }
    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public TileDetails getDetails() {
        return details;
    }
    public void setDetails(TileDetails details) {
        this.details = details;
    }

    public Long getParentId() {
        return parentId;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * The content item type of the category in the tile's search filter.
     */
    public ContentItemType getContentItemType() {
        // Either missing part yields a fresh ContentItemType.Empty rather than null, so callers
        // always get an object.
        if (details == null || details.searchFilter == null) {
            return new ContentItemType.Empty();
        }
        return details.searchFilter.category().contentItemType();
    }
}
