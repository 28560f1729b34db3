/*
 * Gson body for creating a user, built from VaultSecureData. The key and salt bytes are turned
 * into hex strings through pipeBytesToHex, and the iteration count is copied as it is.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

import me.digi.security.SecurityUtils;
import me.digi.security.domain.VaultSecureData;

class AddNewUserRequest {
    @SerializedName("vaultKey") private final String vaultKey;
    @SerializedName("salt") private final String salt;
    @SerializedName("iterations") private final Integer iterations;
    @SerializedName("typeDescriptor") private final Integer typeDescriptor;
    @SerializedName("marketingPreference") private final Boolean marketingPreference;


    public AddNewUserRequest(VaultSecureData secureData) {
        this.vaultKey = SecurityUtils.pipeBytesToHex(secureData.vaultKey);
        this.salt = SecurityUtils.pipeBytesToHex(secureData.salt);
        this.iterations = secureData.iterations;
        // typeDescriptor is always left null and marketingPreference is always set to true;
        // neither comes from the input.
        this.typeDescriptor = null;
        this.marketingPreference = true;
    }

}
