/*
 * Asks the server for the agreement URLs of one protocol, sending the command as the JSON body and
 * the protocol in the query string.
 */
package com.taltevo.android.rest.user

import android.content.Context
import android.net.Uri
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.service_agreement.GetProtocolUrlsRestResponse
import com.taltevo.rest.service_agreement.ServiceAgreementCommand

/**
 * Uri.encode escapes the protocol so that characters such as & or spaces cannot break the query.
 */
class GetAgreementProtocolRequest(context: Context, command: ServiceAgreementCommand, protocol: String) :
    RestRequestBase(
        context,
        "/serviceAgreement/getProtocolUrls?protocol=" + Uri.encode(protocol),
        command,
        GetProtocolUrlsRestResponse::class.java
    ) {

    /**
     * Each TYPE carries its string form in type.
     */
    enum class TYPE(val type: String) {
        SERVICE_PROTOCOL("service_protocol"),
        PRIVACY_PROTOCOL("privacy_protocol"),
        COMPLAINT_NOTICE("complaint_notice")
    }
}
