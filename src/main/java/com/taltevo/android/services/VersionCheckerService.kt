/*
 * Runs a version check as a REST call whose callback turns the parsed answer into an EventBus
 * post. The identifier tags the request, so RestRequestManager.cancelAll(identifier) can cancel
 * it. Its id is also copied into the event, so each subscriber can ignore checks it did not start.
 */
package com.taltevo.android.services

import android.content.Context
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.events.AppVersionCheckerEvent
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks the server for the newest version of this app and posts what it found on EventBus as an
 * AppVersionCheckerEvent carrying the identifier's id.
 */
object VersionCheckerService {

    /**
     * Shared by all identifiers. The first gets 1, so ids are positive and unique within the
     * process.
     */
    private val nextId = AtomicInteger()

    /** A silent check posts only when a newer version exists; one the user asked for always posts. */
    @JvmStatic
    fun start(context: Context, identifier: VersionCheckerIdentifier, silent: Boolean) {
        // Gson writes this map as a JSON object with these two keys.
        val command = mapOf(
            "namespaceId" to TaltevoApp.getBaseConfig().namespace,
            "versionName" to StaticUtils.getVersionName()
        )
        val request = RestRequestBase(context, "/version/check", command, CheckVersionRestResponse::class.java)
        // Set before call(), because call() reports RUNNING only to a callback already in place.
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // The event is the object Gson parsed from the response field; with none, nothing
                // is posted.
                val event = (response as CheckVersionRestResponse).response ?: return false
                if (event.hasNewVersion || !silent) {
                    // Overwrites whatever checkerId the server sent.
                    event.checkerId = identifier.id
                    EventBus.getDefault().post(event)
                }
                return true
            }

            // Failures post nothing, so even a check the user asked for shows nothing on error.
            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean = false

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
            }
        }
        RestRequestManager.addRequest(request.call(), identifier)
    }

    class VersionCheckerIdentifier {
        val id = nextId.incrementAndGet()
    }

    class CheckVersionRestResponse : RestResponseBase() {
        var response: AppVersionCheckerEvent? = null
    }
}
