/*
 * The body of the protocol URL request; Gson leaves out a null namespaceId.
 */
package com.taltevo.rest.service_agreement

class ServiceAgreementCommand {
    var namespaceId: Int? = null
}
