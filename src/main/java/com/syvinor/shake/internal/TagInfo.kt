/*
 * Holds a tag string together with an integer code and count.
 */
package com.syvinor.shake.internal

internal open class TagInfo(val code: Int, val count: Int, val tag: String)
