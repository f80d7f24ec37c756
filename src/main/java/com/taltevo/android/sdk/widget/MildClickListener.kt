/*
 * Debounces clicks by the time since the last accepted click.
 */
package com.taltevo.android.sdk.widget

import android.os.SystemClock
import android.view.View

/** Passes a click on to onMildClick and drops a repeat that comes too soon after it. */
abstract class MildClickListener : View.OnClickListener {

    /**
     * Starts one interval back so the very first click always passes, since elapsedRealtime is
     * never negative. Example: after a click accepted at 1000 ms, a click at 1300 is dropped and
     * one at 1500 passes. Dropped clicks do not move the mark.
     */
    private var lastClickTime = -MIN_CLICK_INTERVAL

    abstract fun onMildClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now
            onMildClick(v)
        }
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 500L
    }
}
