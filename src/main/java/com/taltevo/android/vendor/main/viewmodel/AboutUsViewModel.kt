/*
 * Exposes the about-page requests of AboutUsRepository as read-only LiveData. Each request has a
 * private mutable state and result pair that the repository writes and observers read.
 * getAgreement reads its protocol from currentClickProtocolType, so that value must be set before
 * it is called.
 */
package com.taltevo.android.vendor.main.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.taltevo.android.utils.Utils
import com.taltevo.android.vendor.main.repository.AboutUsRepository
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.appurl.AppUrlDTO
import com.taltevo.rest.service_agreement.GetProtocolUrlResponse

class AboutUsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The Application is the context the repository uses to build its requests.
     */
    private val repository = AboutUsRepository(application)

    val currentClickProtocolType = MutableLiveData("")
    private val _getAgreementState = MutableLiveData<RestRequestBase.RestState>()
    val getAgreementState: LiveData<RestRequestBase.RestState> = _getAgreementState
    private val _getAgreementResult = MutableLiveData<Result<GetProtocolUrlResponse>>()
    val getAgreementResult: LiveData<Result<GetProtocolUrlResponse>> = _getAgreementResult

    private val _getAppInfoState = MutableLiveData<RestRequestBase.RestState>()
    val getAppInfoState: LiveData<RestRequestBase.RestState> = _getAppInfoState
    private val _getAppInfoResult = MutableLiveData<Result<AppUrlDTO>>()
    val getAppInfoResult: LiveData<Result<AppUrlDTO>> = _getAppInfoResult

    /**
     * Emits the AppUrlDTO on success and null on failure, so observers need not unwrap the Result.
     */
    val appInfo = getAppInfoResult.map { it.getOrNull() }

    fun getAgreement() {
        // Nothing is sent when no protocol has been set, whether the value is null or one that
        // Utils.isNullString rejects.
        val protocol = currentClickProtocolType.value ?: return
        if (Utils.isNullString(protocol)) {
            return
        }
        repository.getAgreement(
            protocol = protocol,
            stateLiveData = _getAgreementState,
            resultLiveData = _getAgreementResult
        )
    }

    fun requestAppInfo() {
        repository.getAppInfo(
            stateLiveData = _getAppInfoState,
            resultLiveData = _getAppInfoResult
        )
    }

    /**
     * Cancels the repository's pending requests before the ViewModel goes away.
     */
    override fun onCleared() {
        repository.destroy()
        super.onCleared()
    }
}
