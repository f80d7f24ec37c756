/*
 * A base activity that ties EventBus registration to onCreate and onDestroy and keeps at most one
 * progress dialog open.
 */
package com.taltevo.android.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers a subclass that has @Subscribe methods on EventBus while it lives, and shows a
 * progress dialog on request.
 */
open class BaseFragmentActivity : FragmentActivity() {

    private val subscribes = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (subscribes) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (subscribes) {
            EventBus.getDefault().unregister(this)
        }
        // Closes any open dialog before the window goes away; hideProgress does nothing when none
        // is showing.
        hideProgress()
        super.onDestroy()
    }

    fun showProgress() {
        // A second showProgress while one is showing does nothing, so a single hideProgress always
        // closes it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, null)
        }
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
