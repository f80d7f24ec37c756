/*
 * Formats an epoch-millisecond task time with the platform's date and time formatting, which
 * follows the device locale and its 12 or 24 hour setting.
 */
package com.taltevo.android.utils

import android.content.Context
import android.text.format.DateUtils as AndroidDateUtils

object DateUtils {

    /** The task time as date and time in the user's format, or "" when there is none. */
    @JvmStatic
    fun formatTimeForTask(time: Long?, context: Context): String = time?.let {
        AndroidDateUtils.formatDateTime(context, it, AndroidDateUtils.FORMAT_SHOW_DATE or AndroidDateUtils.FORMAT_SHOW_TIME)
    } ?: ""
}
