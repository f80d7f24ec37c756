// Stand-in for sign-in, which is not rebuilt here: it signs a user in the way AccessController
// reads it, with a session token in the user store.
package com.taltevo.stubs

import android.content.Context
import java.util.UUID

object SignInStub {
    fun signIn(context: Context) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", UUID.randomUUID().toString()).commit()
    }
}
