package me.digi.app.vault

import me.digi.app.domain.di.PCloud
import me.digi.security.domain.LocalVaultData
import me.digi.security.domain.VaultSecureData

/**
 * A vault is responsible for maintaining secure vault contents in memory.
 * Stores secret key in memory for quick operations.
 */
class Vault(
    /**
     * Key of the vault
     * Data within this object are sensitive and all contents should be removed when not needed
     */
    var key: VaultSecureData? = null,
    /**
     * The secured vault data stored locally
     */
    var securedData: LocalVaultData? = null
){

    /**
     * Open only while both the key and the secured data are set; nulling either one closes it.
     */
    fun isOpen() : Boolean = key != null && securedData != null

    fun pcloudType(): PCloud = PCloud.getTypeByApiId(securedData?.pCloudType)

    /**
     * Clear references to go from open state to closed state
     */
    fun clear() {
        // Both references are dropped so neither outlives the open state.
        key = null
        securedData = null
    }
}
