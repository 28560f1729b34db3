/*
 * Gson body for a password change, carrying the new vault key and salt as hex from bytesToHex,
 * plus the iteration count.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

import me.digi.security.SecurityUtils;
import me.digi.security.domain.VaultSecureData;

class ChangePasswordRequestBody {
    @SerializedName("vaultKey") public final String vaultKey;
    @SerializedName("salt") public final String salt;
    @SerializedName("iterations") public final Integer iterations;

    public ChangePasswordRequestBody(VaultSecureData secureData) {
        // Hex conversion here uses bytesToHex, while AddNewUserRequest uses pipeBytesToHex for the
        // same fields.
        this.vaultKey = SecurityUtils.bytesToHex(secureData.vaultKey);
        this.salt = SecurityUtils.bytesToHex(secureData.salt);
        this.iterations = secureData.iterations;
    }
}
