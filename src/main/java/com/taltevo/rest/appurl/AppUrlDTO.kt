/*
 * App details as the server returns them; every field may be null.
 */
package com.taltevo.rest.appurl

class AppUrlDTO {
    var name: String? = null
    var description: String? = null
    var linkUrl: String? = null
    var logoUrl: String? = null
}
