package me.digi.app.database.entity;

/**
 * One dated event of a content item (e.g. played at, added at), linked through
 * JoinContentItemWithDates.
 */
public class Date {

    private String id;
    private Long date;
    private Integer type;

    public Date() {
    }

    /**
     * The id is made of the type and the instant, so saving the same date twice replaces one row.
     */
    public Date(Long date, Integer type) {
        this(type + "_" + date, date, type);
    }

    public Date(String id, Long date, Integer type) {
        this.id = id;
        this.date = date;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
