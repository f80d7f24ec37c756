/*
 * Looks up one protocol URL by type key, giving null when either the map or the key is missing.
 */
package com.taltevo.android.extend

import com.taltevo.rest.service_agreement.GetProtocolUrlResponse

fun GetProtocolUrlResponse.getUrlByType(type: String): String? = urls?.get(type)
