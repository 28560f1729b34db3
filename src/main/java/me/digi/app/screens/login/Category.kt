/*
 * Immutable value holding a drawable image, optional media resources, and separate collapsed and
 * expanded title and subtitle text.
 */
package me.digi.app.screens.login

import java.util.ArrayList

import androidx.annotation.DrawableRes

import me.digi.jfsmodels.social.MediaResource

data class Category(
        @DrawableRes val imageResId: Int,
        val resources: ArrayList<MediaResource>?,
        val title: String,
        val subtitle: String,
        val expandedTitle: String,
        val expandedSubtitle: String
)
