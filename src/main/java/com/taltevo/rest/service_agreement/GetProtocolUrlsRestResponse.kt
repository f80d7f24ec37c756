/*
 * The reply to the protocol URL request; response starts as an empty holder.
 */
package com.taltevo.rest.service_agreement

import com.taltevo.rest.RestResponseBase

class GetProtocolUrlsRestResponse : RestResponseBase() {
    var response = GetProtocolUrlResponse()
}
