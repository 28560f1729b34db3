/*
 * Holds a string id and a string value; the protected setters leave changes to this package or
 * subclasses.
 */
package me.digi.app.database.entity;

public class Provider extends BaseEntity {

    private String value;

    private String id;

    /**
     * Starts value as "" and leaves id null until set through the two-argument constructor or
     * setId.
     */
    public Provider() {
        this.value = "";
    }

    public Provider(String id, String value) {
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
