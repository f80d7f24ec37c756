/*
 * An activity with no logic of its own beyond the base class; action starts it from any context.
 */
package com.taltevo.android.developer

import android.content.Context
import android.content.Intent
import com.taltevo.android.base.BaseFragmentActivity

class DeveloperOptionsActivity : BaseFragmentActivity() {

    companion object {
        @JvmStatic
        fun action(context: Context) {
            context.startActivity(Intent(context, DeveloperOptionsActivity::class.java))
        }
    }
}
