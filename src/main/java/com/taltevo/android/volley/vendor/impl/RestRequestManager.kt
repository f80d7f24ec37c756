/*
 * Holds one Volley queue for the app, created on first use from TaltevoApp's context, and tags
 * requests so that a group can be cancelled together.
 */
package com.taltevo.android.volley.vendor.impl

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.taltevo.android.app.TaltevoApp

object RestRequestManager {

    private val queue: RequestQueue by lazy { Volley.newRequestQueue(TaltevoApp.getContext()) }

    /** Queues the request under the tag that cancelAll takes. */
    @JvmStatic
    fun addRequest(request: Request<*>, tag: Any?) {
        request.setTag(tag)
        queue.add(request)
    }

    @JvmStatic
    fun cancelAll(tag: Any) {
        // Volley delivers no responses for requests cancelled here.
        queue.cancelAll(tag)
    }
}
