/*
 * Serializable Gson model of one library: its id, its salt string and its iteration count.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Library implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable for as long as the class stays compatible.
     */
    private static final long serialVersionUID = 2952831253880361723L;

    @SerializedName("libraryId") public String libraryId;
    @SerializedName("iterations") public int iterations;
    @SerializedName("salt") public String salt;

    @Override
    public String toString() {
        // The string form is the library id alone, and it is null when the id is unset.
        return this.libraryId;
    }

}
