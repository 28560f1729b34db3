package me.digi.app.database.entity;

/**
 * Link row between a content item and one of its dates.
 */
public class JoinContentItemWithDates {

    private String id;
    private String contentItemId;
    private String dateId;

    public JoinContentItemWithDates() {
    }

    /**
     * The id is made of both ends, so linking the same pair again replaces the existing row.
     */
    public JoinContentItemWithDates(String contentItemId, String dateId) {
        this(contentItemId + "_" + dateId, contentItemId, dateId);
    }

    public JoinContentItemWithDates(String id, String contentItemId, String dateId) {
        this.id = id;
        this.contentItemId = contentItemId;
        this.dateId = dateId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentItemId() {
        return contentItemId;
    }

    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }
}
