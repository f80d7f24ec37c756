/*
 * Holds the protocol URLs that getUrlByType reads by key.
 */
package com.taltevo.rest.service_agreement

class GetProtocolUrlResponse {
    /** The protocol URLs by protocol type key. */
    var urls: Map<String, String>? = null
}
