/*
 * Names the access levels that AccessController.verify can check; AUTH is the only one.
 */
package com.taltevo.android.access

enum class Access {
    AUTH
}
