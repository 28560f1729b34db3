/*
 * Holds a string id and a string value; the setters are protected, so only this package or
 * subclasses, such as DetailsDao when reading rows, change them.
 */
package me.digi.app.database.entity;

public class Details extends BaseEntity {

    private String value;

    private String id;

    /**
     * Sets value to "" and leaves id null, so an id must be set before the entity is stored.
     */
    public Details() {
        this.value = "";
    }

    public Details(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    protected void setValue(String value) {
        this.value = value;
    }
}
