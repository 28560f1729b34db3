/*
 * Supplies the device vault's failure event messages, so the same SecurityVaultLoggerEvents-based
 * logging records device-specific events when handed this object.
 */
package me.digi.security

import me.digi.eventslogger.EventMessage

object DeviceVaultLoggerEvents : SecurityVaultLoggerEvents {
    /**
     * Each property maps to the DEVICE_ EventMessage of the same suffix, mirroring the cloud
     * object entry for entry.
     */
    override val VAULT_DATA_DECRYPTION_FAILED = EventMessage.DEVICE_VAULT_DATA_DECRYPTION_FAILED
    override val VAULT_DATA_HASH_FAILED = EventMessage.DEVICE_VAULT_DATA_HASH_FAILED
    override val VAULT_DSK_DECRYPTION_FAILED = EventMessage.DEVICE_VAULT_DSK_DECRYPTION_FAILED
    override val VAULT_DSK_HASH_FAILED = EventMessage.DEVICE_VAULT_DSK_HASH_FAILED
    override val VAULT_DSK_LENGTH_INCOMPATIBLE = EventMessage.DEVICE_VAULT_DSK_LENGTH_INCOMPATIBLE
    override val VAULT_VERSION_INCOMPATIBLE = EventMessage.DEVICE_VAULT_VERSION_INCOMPATIBLE
    override val VAULT_READING_FAILED = EventMessage.DEVICE_VAULT_READING_FAILED
    override val VAULT_TYPE_INCOMPATIBLE = EventMessage.DEVICE_VAULT_TYPE_INCOMPATIBLE
}
