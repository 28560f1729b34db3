package me.digi.jfsmodels

/**
 * This version is returned for any entity type without its own entry.
 */
internal const val legacyVersion: String = "1.0.0"
