/*
 * Medical content kinds, each bundling an integer id (100 for NOT_SET, 110 to 117 for the rest)
 * with the icon, colour and string resources shown for it. The id is exposed through
 * ContentItemType; all fields but colorResId are @JvmField, so Java reads them as plain fields,
 * while colorResId goes through a getter. Any resource left out defaults to -1, which marks it as
 * absent.
 */
package me.digi.app.database.subentity

import me.digi.app.database.ContentItemType
import me.digi.app3.R

enum class MedicalContentItemType(
        @JvmField val typeId: Int,
        @JvmField val iconResId: Int = -1,
        val colorResId: Int = -1,
        @JvmField val searchLabelResId: Int = -1,
        @JvmField val title: Int = -1,
        @JvmField val titleLowSpace: Int = -1,
        @JvmField val iconDetailResId: Int = -1
) : ContentItemType {
    /**
     * NOT_SET has no icon, title, short title or detail icon, each -1 either passed or defaulted;
     * only its colour and search label name resources.
     */
    NOT_SET(100, -1, R.color.black, R.string.contentMedicalTypeNotSet, -1),
    /**
     * In each concrete kind searchLabelResId and title share one string, titleLowSpace may be a
     * shorter one such as contentAllergy, and iconDetailResId repeats iconResId.
     */
    ALLERGY_INTOLERANCE(110, R.drawable.ic_medical_allergy, R.color.allergy_intolerance_color, R.string.contentAllergyIntolerance, R.string.contentAllergyIntolerance,
            R.string.contentAllergy, R.drawable.ic_medical_allergy),
    IMMUNIZATION(111, R.drawable.ic_medical_vaccination, R.color.immunization_color, R.string.contentImmunization, R.string.contentImmunization,
            R.string.contentImmunization, R.drawable.ic_medical_vaccination),
    ENCOUNTER(112, R.drawable.ic_medical_encounter, R.color.encounter_color, R.string.contentEncounter, R.string.contentEncounter,
            R.string.contentEncounter, R.drawable.ic_medical_encounter),
    CONDITION(113, R.drawable.ic_medical_diagnosis, R.color.condition_color, R.string.contentCondition, R.string.contentCondition,
            R.string.contentCondition, R.drawable.ic_medical_diagnosis),
    MEDICATION_REQUEST(114, R.drawable.ic_medical_medication, R.color.medication_request_color, R.string.contentMedicationPrescribed, R.string.contentMedicationPrescribed,
            R.string.contentPrescribed, R.drawable.ic_medical_medication),
    OBSERVATION(115, R.drawable.ic_vector_medical_observation, R.color.observation_color, R.string.contentObservation, R.string.contentObservation,
            R.string.contentObservation, R.drawable.ic_vector_medical_observation),
    /**
     * Dispensation and statement reuse the medication request colour, so all three medication
     * kinds share one colour.
     */
    MEDICATION_DISPENSATION(116, R.drawable.ic_medical_dispension, R.color.medication_request_color, R.string.contentMedicationDispensed, R.string.contentMedicationDispensed,
            R.string.contentDispensed, R.drawable.ic_medical_dispension),
    MEDICATION_STATEMENT(117, R.drawable.ic_medical_statement, R.color.medication_request_color, R.string.contentMedicationStatements, R.string.contentMedicationStatements,
            R.string.contentStatement, R.drawable.ic_medical_statement);

    override fun typeId() = typeId

}
