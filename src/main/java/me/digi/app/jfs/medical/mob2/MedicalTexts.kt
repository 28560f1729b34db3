package me.digi.app.jfs.medical.mob2

/**
 * The first of texts that is neither null nor blank, or null when there is none.
 */
fun determineAndSetText(vararg texts: String?): String? = texts.firstOrNull { !it.isNullOrBlank() }
