/*
 * Holds one integer value under a string key, plus an optional Long id; plain accessors read and
 * replace the three fields with no checks.
 */
package me.digi.app.database.entity;

/**
 * A stored integer setting, looked up by its key.
 */
public class Setting {

    private Long id;
    private String key;
    private int intValue;

    public Setting() {
    }

    public Setting(String key, int intValue) {
        // Chains to the full constructor with a null id, so the record has no id until setId is
        // called.
        this(null, key, intValue);
    }

    public Setting(Long id, String key, int intValue) {
        this.id = id;
        this.key = key;
        this.intValue = intValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }
}
