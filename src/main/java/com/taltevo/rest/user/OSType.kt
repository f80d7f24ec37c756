/*
 * Byte codes for operating system types, as carried in request bodies.
 */
package com.taltevo.rest.user

enum class OSType(val code: Byte) {
    Android(1)
}
