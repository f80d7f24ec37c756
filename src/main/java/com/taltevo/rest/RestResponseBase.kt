/*
 * The base of every parsed reply; errorCode must be 200 for RestRequestBase to count it a success.
 */
package com.taltevo.rest

open class RestResponseBase {
    var errorCode = 0
    var errorDescription: String? = null
}
