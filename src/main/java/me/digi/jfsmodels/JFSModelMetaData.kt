/*
 * Gives the model version string for each entity type. A fixed table, built once when the object
 * initializes, lists the types that have a newer version, and lookups for any other type fall back
 * to legacyVersion.
 */
package me.digi.jfsmodels

internal const val legacyVersion: String = "1.0.0"

object JFSModelMetaData {

    private val versionsForEntityTypes: Map<JFSEntityType, String>

    init {
        val mutableMap = mutableMapOf<JFSEntityType, String>()
        // Medical
        mutableMap[JFSEntityType.ALLERGY_INTOLERANCE] = "2.0.0"
        mutableMap[JFSEntityType.IMMUNIZATION] = "2.0.0"
        mutableMap[JFSEntityType.ENCOUNTER] = "2.0.0"
        mutableMap[JFSEntityType.CONDITION] = "2.0.0"
        mutableMap[JFSEntityType.MEDICATION_REQUEST] = "2.0.0"
        mutableMap[JFSEntityType.MEDICATION_DISPENSATION] = "2.0.0"
        mutableMap[JFSEntityType.OBSERVATION] = "2.0.0"
        mutableMap[JFSEntityType.MEDICATION_STATEMENT] = "2.0.0"

        versionsForEntityTypes = mutableMap
    }

    /**
     * For example OBSERVATION gives "2.0.0", and MEDIA, absent from the table, gives "1.0.0".
     */
    fun supportedVersionFor(entityType: JFSEntityType) : String {
        return versionsForEntityTypes[entityType] ?: legacyVersion
    }

}
