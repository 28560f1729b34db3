/*
 * Media kinds, each with a numeric code and a display name; getType(int) turns a stored code back
 * into a constant.
 */
package me.digi.app.pojo.constant;

public enum MediaType {
    OTHER(0, ""),
    IMAGE(1, "image"),
    VIDEO(2, "video"),
    ALBUM(3, "album"),
    PERSONAL_BOARD(4, "personal board"),
    LIKED_BOARD(5,"liked board");

    private final int type;
    private final String name;


    MediaType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private int getType() { return type; }

    /**
     * Linear search over values(); any unknown code, such as 9, falls back to OTHER instead of
     * returning null.
     */
    public static MediaType getType(int type) {
        for (MediaType t : MediaType.values()) {
            if (t.getType() == type) return t;
        }
        return MediaType.OTHER;
    }
}
