package com.taltevo.android.user.extend

import com.taltevo.rest.user.user.UserInfo

/** The user's first phone number, or null. */
fun UserInfo.getPhone(): String? = phones?.firstOrNull()
