/*
 * Artist subtype with no fields of its own, keeping Artist's mapping and name-only toString.
 */
package me.digi.jfsmodels.entertainment

class FollowedArtist : Artist()
