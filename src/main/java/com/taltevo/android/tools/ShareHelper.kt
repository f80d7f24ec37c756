/*
 * Supplies the share targets for the grid dialog and sends the share itself as a plain-text
 * ACTION_SEND intent.
 */
package com.taltevo.android.tools

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.taltevo.android.R
import com.taltevo.android.sdk.widget.dialog.model.Item

class ShareHelper {

    /** The share targets for a BottomGridDialog; chatOnly leaves out the timeline. */
    fun shareItems(chatOnly: Boolean): List<Item> = listOfNotNull(
        Item(SHARE_CHAT, R.drawable.ic_share_chat, R.string.share_chat),
        if (chatOnly) null else Item(SHARE_TIMELINE, R.drawable.ic_share_timeline, R.string.share_timeline)
    )

    /**
     * Shares through Android's share sheet, where the user picks the app: the title goes as the
     * subject, the content and link as the text. Target, type and images are for a share SDK's
     * own screens and have no place in a plain text share.
     */
    fun share(
        activity: Activity,
        target: Int,
        type: Int,
        image: Bitmap?,
        title: String?,
        content: String?,
        linkUrl: String?,
        imageUrl: String?,
        chooser: Boolean
    ) {
        // Null parts are dropped before joining. Content "For teams" with link L gives "For
        // teams\nL", a null content gives just L, and both null give an empty text.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(content, linkUrl).joinToString("\n"))
        // With chooser, the system picker always appears, titled with the title. Without it, the
        // system may go straight to a default app.
        activity.startActivity(if (chooser) Intent.createChooser(intent, title) else intent)
    }

    companion object {
        const val SHARE_CHAT = 512
        const val SHARE_TIMELINE = 256
    }
}
