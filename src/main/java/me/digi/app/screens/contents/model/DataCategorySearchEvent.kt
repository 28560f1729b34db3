package me.digi.app.screens.contents.model

/**
 * Wraps the chosen category; two events are equal when their categories are.
 */
data class DataCategorySearchEvent(val category: DataCategory)
