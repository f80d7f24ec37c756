/*
 * Builds its whole view in code on first show: a white vertical panel with one horizontal row per
 * Column and one labelled icon per Item. The window is pinned to the bottom edge at full width. An
 * empty column list gives an empty white panel.
 */
package com.taltevo.android.sdk.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import com.taltevo.android.sdk.widget.dialog.model.Column

/**
 * A dialog at the bottom of the screen with a row of items for each column. A tapped item closes
 * the dialog and its id goes to the listener.
 */
class BottomGridDialog(
    activity: Activity,
    private val columns: List<Column>,
    private val listener: (Int) -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        for (column in columns) {
            // A new LinearLayout is horizontal by default, which puts a column's items side by
            // side.
            val row = LinearLayout(context)
            for (item in column.items) {
                val view = TextView(context)
                view.setText(item.title)
                view.gravity = Gravity.CENTER
                // The padding is in pixels, not dp.
                view.setPadding(0, 32, 0, 32)
                // The icon goes above the title.
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                view.setOnClickListener {
                    // Every item closes the dialog first and only then reports its id.
                    dismiss()
                    listener(item.id)
                }
                // A width of 0 with weight 1 gives each item an equal share of the row: with three
                // items, each takes a third.
                row.addView(view, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            content.addView(row)
        }
        setContentView(content)
        window?.setGravity(Gravity.BOTTOM)
        // MATCH_PARENT width lets the rows span the whole screen.
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
