/*
 * Maps integer type ids to IMAGE or VIDEO, and forId turns any unrecognised id into IMAGE.
 */
package me.digi.jfsmodels.social

enum class ResourceType(@JvmField val id: Int) {
	IMAGE(0), VIDEO(1);
	companion object {
		fun forId(id: Int): ResourceType {
			return when (id) {
				0 -> {
					ResourceType.IMAGE
				}
				1 -> {
					ResourceType.VIDEO
				}
				else -> {
					ResourceType.IMAGE
				}
			}
		}
	}
}
