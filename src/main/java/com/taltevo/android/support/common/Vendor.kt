package com.taltevo.android.support.common

import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import java.util.Calendar

object Vendor {

    @JvmStatic
    fun copyright(): String =
        TaltevoApp.getContext().getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR))
}
