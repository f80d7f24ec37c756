/*
 * A region code paired with a numeric code; either may be null.
 */
package com.taltevo.rest.region

class RegionCodeDTO {
    var regionCode: String? = null
    var code: Int? = null
}
