/*
 * Reads this package's versionName from the package manager, giving an empty string when none is
 * set; needs TaltevoApp's context.
 */
package com.taltevo.android.tools

import com.taltevo.android.app.TaltevoApp

object StaticUtils {

    @JvmStatic
    fun getVersionName(): String {
        val context = TaltevoApp.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
