/*
 * Names eight vault failure events as EventMessage properties. The cloud and device objects each
 * map them to their own messages.
 */
package me.digi.security

import me.digi.eventslogger.EventMessage

interface SecurityVaultLoggerEvents {
    val VAULT_DATA_DECRYPTION_FAILED: EventMessage
    val VAULT_DATA_HASH_FAILED: EventMessage
    val VAULT_DSK_DECRYPTION_FAILED: EventMessage
    val VAULT_DSK_HASH_FAILED: EventMessage
    val VAULT_DSK_LENGTH_INCOMPATIBLE: EventMessage
    val VAULT_VERSION_INCOMPATIBLE: EventMessage
    val VAULT_READING_FAILED: EventMessage
    val VAULT_TYPE_INCOMPATIBLE: EventMessage
}
