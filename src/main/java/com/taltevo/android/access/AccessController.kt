/*
 * Answers whether an access level holds right now. It reads shared preferences on every call, so a
 * sign-in or sign-out shows up at once.
 */
package com.taltevo.android.access

import android.content.Context

object AccessController {

    /** AUTH holds while a user is signed in, that is while the user store holds a session token. */
    @JvmStatic
    fun verify(context: Context, access: Access): Boolean = when (access) {
        Access.AUTH -> context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null) != null
    }
}
