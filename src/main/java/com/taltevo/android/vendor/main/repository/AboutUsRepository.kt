/*
 * Sends two REST requests, one for the service agreement URLs of a protocol and one for the
 * Android app info, and reports each through LiveData the caller passes in. State changes go to
 * one LiveData, and the outcome goes to the other as a Kotlin Result holding either the typed
 * response or a Jetty HttpException. Both requests are added to RestRequestManager with this
 * repository as tag, so destroy cancels whatever is still pending. The callbacks assign
 * LiveData.value directly, which LiveData only accepts on the main thread.
 */
package com.taltevo.android.vendor.main.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.taltevo.android.access.Access
import com.taltevo.android.access.AccessController
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.rest.user.GetAgreementProtocolRequest
import com.taltevo.android.rest.user.GetAppInfoRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.appurl.AppUrlDTO
import com.taltevo.rest.appurl.GetAppInfoCommand
import com.taltevo.rest.appurl.GetAppInfoRestResponse
import com.taltevo.rest.service_agreement.GetProtocolUrlResponse
import com.taltevo.rest.service_agreement.GetProtocolUrlsRestResponse
import com.taltevo.rest.service_agreement.ServiceAgreementCommand
import com.taltevo.rest.user.OSType

import org.eclipse.jetty.http.HttpException

class AboutUsRepository(
    var context: Context
) {

    fun getAgreement(
        protocol: String,
        stateLiveData: MutableLiveData<RestRequestBase.RestState>,
        resultLiveData: MutableLiveData<Result<GetProtocolUrlResponse>>
    ) {
        // The command carries only the namespace; the protocol goes to the request constructor
        // instead.
        val command = ServiceAgreementCommand().apply {
            namespaceId = TaltevoApp.getBaseConfig().namespace
        }
        val request = GetAgreementProtocolRequest(context, command, protocol)
        request.setRestCallback(object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // Unwraps the typed payload; the cast expects the response to be a
                // GetProtocolUrlsRestResponse.
                resultLiveData.value = Result.success((response as GetProtocolUrlsRestResponse).response)
                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                // The error code and description are kept in the exception, so observers can read
                // them from the failure.
                resultLiveData.value = Result.failure(HttpException(errCode, errDesc))
                return false
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                stateLiveData.value = state
            }

        })
        // Tagging with this repository is what lets destroy cancel the request.
        RestRequestManager.addRequest(request.call(), this)
    }

    fun getAppInfo(
        stateLiveData: MutableLiveData<RestRequestBase.RestState>,
        resultLiveData: MutableLiveData<Result<AppUrlDTO>>
    ) {

        // Without AUTH access the method returns at once, so neither LiveData is updated and
        // observers get no state or result.
        if (!AccessController.verify(TaltevoApp.getContext(), Access.AUTH)) {
            return
        }
        val command = GetAppInfoCommand().apply {
            namespaceId = TaltevoApp.getBaseConfig().namespace
            // The code of OSType.Android asks for the Android app entry.
            osType = OSType.Android.code
        }
        val request = GetAppInfoRequest(context, command)
        request.setRestCallback(object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                resultLiveData.value = Result.success((response as GetAppInfoRestResponse).response)
                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                resultLiveData.value = Result.failure(HttpException(errCode, errDesc))
                return false
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                stateLiveData.value = state
            }
        })
        RestRequestManager.addRequest(request.call(), this)
    }

    /**
     * Cancels every request added with this repository as tag; the owner calls this when it is
     * cleared.
     */
    fun destroy() {
        RestRequestManager.cancelAll(this)
    }

}
