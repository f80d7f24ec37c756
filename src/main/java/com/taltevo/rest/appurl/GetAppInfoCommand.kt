/*
 * The body of the app info request; Gson leaves out unset fields.
 */
package com.taltevo.rest.appurl

class GetAppInfoCommand {
    var namespaceId: Int? = null
    var osType: Byte? = null
}
