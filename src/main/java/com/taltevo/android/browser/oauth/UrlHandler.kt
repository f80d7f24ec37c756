/*
 * Opens a URL in whatever app handles ACTION_VIEW for it. Does nothing for a null, empty or blank
 * URL, which Utils.isNullString rejects.
 */
package com.taltevo.android.browser.oauth

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.taltevo.android.utils.Utils

object UrlHandler {

    @JvmStatic
    fun redirect(context: Context, url: String?) {
        if (!Utils.isNullString(url)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
