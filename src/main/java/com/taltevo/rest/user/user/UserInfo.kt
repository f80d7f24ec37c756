/*
 * User details; getPhone reads the first phone, and regionCodes starts empty.
 */
package com.taltevo.rest.user.user

class UserInfo {
    var phones: List<String>? = null
    var regionCodes: List<Int> = ArrayList()
}
