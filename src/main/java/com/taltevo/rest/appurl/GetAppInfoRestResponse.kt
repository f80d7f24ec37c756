/*
 * The reply to the app info request; response starts as an empty AppUrlDTO.
 */
package com.taltevo.rest.appurl

import com.taltevo.rest.RestResponseBase

class GetAppInfoRestResponse : RestResponseBase() {
    var response = AppUrlDTO()
}
