/*
 * Shows a short toast from a string resource; it must be called on the main thread.
 */
package com.taltevo.android.utils.manager

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastManager {

    @JvmStatic
    fun showToastShort(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
