/*
 * Adds a checked flag to ImageView and feeds it into the drawable state, so a selector drawable
 * can switch images when the flag changes.
 */
package com.taltevo.android.sdk.widget.checkableview

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/** An ImageView that is Checkable and shows its checked state through state_checked. */
class CheckableImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Only a real change refreshes the drawable state, so setting the same value again does no
        // work.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot because mergeDrawableStates writes state_checked into this array
        // in place and needs room for it.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        }
        return state
    }
}
