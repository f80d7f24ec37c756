/*
 * Treats null, empty and whitespace-only strings alike as absent.
 */
package com.taltevo.android.utils

object Utils {

    @JvmStatic
    fun isNullString(value: String?): Boolean = value.isNullOrBlank()
}
