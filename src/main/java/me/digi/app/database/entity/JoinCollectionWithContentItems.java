package me.digi.app.database.entity;

/**
 * Link row between a collection and one of its content items.
 */
public class JoinCollectionWithContentItems {

    private String id;
    private String collectionId;
    private String contentItemId;

    public JoinCollectionWithContentItems() {
    }

    /**
     * The id is made of both ends, so linking the same pair again replaces the existing row.
     */
    public JoinCollectionWithContentItems(String collectionId, String contentItemId) {
        this(collectionId + "_" + contentItemId, collectionId, contentItemId);
    }

    public JoinCollectionWithContentItems(String id, String collectionId, String contentItemId) {
        this.id = id;
        this.collectionId = collectionId;
        this.contentItemId = contentItemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getContentItemId() {
        return contentItemId;
    }

    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }
}
