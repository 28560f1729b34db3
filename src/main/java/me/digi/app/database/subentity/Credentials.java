/*
 * Carries one linked account's credentials and display details as a plain serializable bean whose
 * public fields map to JSON keys through Gson @SerializedName annotations, so a field can be
 * renamed freely but changing an annotation value changes the wire format. It has no methods:
 * callers read and write the fields directly, and the boxed Integer and Double types let any field
 * stay null when its key is absent.
 */
package me.digi.app.database.subentity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.digi.jfsmodels.JFSAccount;
import me.digi.jfsmodels.health_and_fitness.DistanceUnit;
import me.digi.jfsmodels.health_and_fitness.LengthUnit;
import me.digi.jfsmodels.health_and_fitness.WaterUnit;
import me.digi.jfsmodels.health_and_fitness.WeightUnit;

public class Credentials implements Serializable {
    /**
     * Fixed so Java serialization of stored instances survives compatible field changes; changing
     * it makes older streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1038809985596907613L;

    // region Core
    @SerializedName("providerId")
    public Integer providerId;

    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("accessToken")
    public String accessToken;
    // endregion

    // region Display
    @SerializedName("accountName")
    public String accountName;

    @SerializedName("accountType")
    public Integer accountType;

    @SerializedName("accountCurrency")
    public String accountCurrency;

    @SerializedName("accountBalance")
    public Double accountBalance;

    @SerializedName("status")
    public JFSAccount.AccountStatus status;
    // endregion

    // region Social
    @SerializedName("providerName")
    public String providerName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("instructionUrl")
    public String instructionUrl;

    @SerializedName("accessTokenSecret")
    public String accessTokenSecret;
    // endregion

    // region Partner
    @SerializedName("partnerName")
    public String partnerName;

    @SerializedName("partnerLogo")
    public String partnerLogo;
    // endregion

    // region Health And Fitness
    @SerializedName("weightUnits")
    public WeightUnit weightUnits;

    @SerializedName("lengthUnits")
    public LengthUnit lengthUnits;

    @SerializedName("distanceUnits")
    public DistanceUnit distanceUnits;

    @SerializedName("waterUnits")
    public WaterUnit waterUnits;

    /**
     * Boxed, so null means the key was absent rather than a source id of zero.
     */
    @SerializedName("supersededBySourceId")
    public Integer supersededBySourceId;

    @SerializedName("providerIcon")
    public String providerIcon;

    @SerializedName("providerLogo")
    public String providerLogo;
    // endregion
}
