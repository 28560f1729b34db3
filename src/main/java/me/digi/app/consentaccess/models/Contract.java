/*
 * Gson model of a consent contract, where each field is bound to the JSON key named in its
 * SerializedName. Gson creates it with the implicit no-argument constructor, so the field
 * initializers run first. Keys that are absent from the JSON therefore keep those default texts,
 * while absent keys with no default stay null or false.
 */
package me.digi.app.consentaccess.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contract {

    /**
     * Boxed Boolean, so a missing key leaves null rather than false.
     */
    @SerializedName("isDataRetained")
    private Boolean isDataRetained;

    @SerializedName("tpspContent")
    private Boolean tpspContent;

    @SerializedName("tpspDC")
    public String tpspDC;

    /**
     * Primitive boolean, so a missing key leaves false.
     */
    @SerializedName("tpspDataLeavesDevice")
    private boolean tpspDataLeavesDevice;

    @SerializedName("tpspRetention")
    private String tpspRetention = "Your data will not be shared off your device";

    @SerializedName("tpspUrl")
    private String tpspUrl;

    @SerializedName("tpspShared")
    private boolean tpspShared;

    @SerializedName("pushContent")
    public List<String> pushContent;

    @SerializedName("pushFrequency")
    public String pushFrequency;

    @SerializedName("dataRequest")
    public String dataRequest;

    @SerializedName("dataResponse")
    public String dataResponse;

    @SerializedName("tpspLogo")
    public String tpspLogo;

    @SerializedName("tpspPurpose")
    public String tpspPurpose = "To analyse your data";

    @SerializedName("tpspRTBFText")
    private String tpspRTBFText = "Your right to be forgotten is not applicable because your data is not shared";

    @SerializedName("tpspName")
    public String tpspName;


}
