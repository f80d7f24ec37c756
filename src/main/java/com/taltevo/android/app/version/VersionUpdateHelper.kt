/*
 * Turns a finished version check into an alert dialog on the given activity.
 */
package com.taltevo.android.app.version

import android.app.Activity
import android.app.AlertDialog
import com.taltevo.android.R
import com.taltevo.android.events.AppVersionCheckerEvent

object VersionUpdateHelper {

    @JvmStatic
    fun showUpdateDialog(activity: Activity, event: AppVersionCheckerEvent) {
        // A newer version puts its number into version_new. Otherwise the fixed version_latest
        // text shows, whatever latestVersion holds.
        val message = if (event.hasNewVersion) {
            activity.getString(R.string.version_new, event.latestVersion)
        } else {
            activity.getString(R.string.version_latest)
        }
        // The OK button has no listener, so it only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.others_name_check_update)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
