/*
 * Describes one image or video rendition for Gson, with its size, URL and type id. Instances order
 * by diagonal length but are equal by size and type alone, and the type id is read back through
 * ResourceType.
 */
package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

/**
 * The natural ordering here is by diagonal, while equals looks at width, height and type.
 */
class MediaResource : Comparable<MediaResource> {

	@JvmField
	@SerializedName("aspectratio")
	var aspectRatio: AspectRatio? = null

	/**
	 * Nested object read from the "aspectratio" key.
	 */
	class AspectRatio {
		@JvmField
		@SerializedName("accuracy")
		var accuracy: Double = 0.toDouble()

		@JvmField
		@SerializedName("actual")
		var actual: String? = null

		@JvmField
		@SerializedName("closest")
		var closest: String? = null
	}

	@JvmField
	@SerializedName("mimetype")
	var mimetype: String? = null

	@JvmField
	@SerializedName("resize")
	var resize: String? = null

	@JvmField
	@SerializedName("url")
	var url: String? = null

	@JvmField
	@SerializedName("width")
	var width: Int = 0

	@JvmField
	@SerializedName("height")
	var height: Int = 0

	@JvmField
	@SerializedName("type")
	var type: Int = 0

	constructor()

	/**
	 * Setting url to "1" means isEmpty returns false for resources built this way.
	 */
	constructor(width: Int, height: Int, type: ResourceType) {
		this.url = "1"
		this.width = width
		this.height = height
		this.type = type.id
	}

	override fun compareTo(other: MediaResource): Int {
		// The sign of the diagonal difference gives -1, 0 or 1. For example, 3x4 (diagonal 5)
		// against 6x8 (diagonal 10) gives -1, and 3x4 against 4x3 gives 0.
		return Math.signum(resolutionSize() - other.resolutionSize()).toInt()
	}

	fun isEmpty(): Boolean {
		return url == null || url!!.isEmpty()
	}

	fun resolutionSize(): Double {
		return Math.sqrt((width * width + height * height).toDouble())
	}

	fun totalPixels(): Long {
		// Both sides are widened to Long before multiplying, so a product above Int range does not
		// wrap.
		return width.toLong() * height.toLong()
	}

	fun path(): String? {
		return url
	}

	fun type(): ResourceType {
		// Type ids other than 0 and 1 come back as IMAGE.
		return ResourceType.forId(this.type)
	}

	/**
	 * The url and mimetype fields are not compared.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as MediaResource

		if (height != other.height) return false
		if (width != other.width) return false
		if (type != other.type) return false

		return true
	}

	/**
	 * Uses the same three fields as equals, so equal objects hash alike.
	 */
	override fun hashCode(): Int {
		var result = height
		result = 31 * result + width
		result = 31 * result + type
		return result
	}

	override fun toString(): String {
		return "MediaResource{" +
				"height=" + height +
				", width=" + width +
				", mimetype=" + mimetype +
				'}'
	}
}
