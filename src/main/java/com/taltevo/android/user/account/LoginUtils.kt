/*
 * Formats a region prefix. Code 1 gives "+1", a null code falls back to the region code, and both
 * null give an empty string.
 */
package com.taltevo.android.user.account

object LoginUtils {

    /** The region prefix shown before a phone number: "+" and the calling code, else the region. */
    @JvmStatic
    fun getRegionCodeDisplay(regionCode: String?, code: Int?): String = code?.let { "+$it" } ?: regionCode.orEmpty()
}
