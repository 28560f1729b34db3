/*
 * Holds per-tile account and person details that Gson reads and writes under each field's
 * @SerializedName key. Every field is a boxed or reference type, so a key missing from the JSON
 * leaves its field null rather than 0 or false.
 */
package me.digi.app.database.subentity;

import com.google.gson.annotations.SerializedName;

import me.digi.app.database.SearchFilter;
import me.digi.jfsmodels.JFSAccount;

public class TileDetails {
    @SerializedName("accountType")
    public Integer accountType;
    @SerializedName("accountUpdatedDate")
    public Long accountUpdatedDate;
    @SerializedName("buzzmoji")
    public String buzzmoji;
    @SerializedName("connectionPending")
    public Boolean connectionPending;
    @SerializedName("deprecated")
    public Boolean deprecated;
    @SerializedName("instructionUrl")
    public String instructionUrl;
    @SerializedName("isFollowing")
    public Boolean isFollowing;
    @SerializedName("link")
    public String link;
    @SerializedName("manualSync")
    public Boolean manualSync;
    @SerializedName("personId")
    public String personId;
    @SerializedName("personName")
    public String personName;
    @SerializedName("personServiceId")
    public Integer personServiceId;
    @SerializedName("postboxAccount")
    public Boolean postboxAccount;
    @SerializedName("providerName")
    public String providerName;
    @SerializedName("reauthRequired")
    public Boolean reauthRequired;
    @SerializedName("replaceRequired")
    public Boolean replaceRequired;
    /**
     * Nested object that Gson builds field by field from its own JSON object.
     */
    @SerializedName("searchFilter")
    public SearchFilter searchFilter;
    @SerializedName("status")
    public JFSAccount.AccountStatus status;
    @SerializedName("summaryFigure")
    public String summaryFigure;
    @SerializedName("supersededBySourceId")
    public Integer supersededBySourceId;
    @SerializedName("syncEnabled")
    public Boolean syncEnabled;
    /**
     * Unlike the two person and user totals after it, this one is a Long rather than an Integer.
     */
    @SerializedName("totalCommentsOnUserPostsByPerson")
    public Long totalCommentsOnUserPostsByPerson;
    @SerializedName("totalPersonPostsLikedByUser")
    public Integer totalPersonPostsLikedByUser;
    @SerializedName("totalUserPostsCommentedOn")
    public Integer totalUserPostsCommentedOn;
}
