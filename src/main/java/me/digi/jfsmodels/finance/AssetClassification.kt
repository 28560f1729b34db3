/*
 * Nullable defaults give a no-arg constructor; equality compares all three values.
 */
package me.digi.jfsmodels.finance

data class AssetClassification(
    var allocation: Int? = null,
    var classificationType: String? = null,
    var classificationValue: String? = null
)
