/*
 * Keeps one application context and one BaseConfig for the whole process, both reached statically
 * through the companion. RestRequestBase reads serverUrl from the config when each call starts,
 * and the version check sends namespace.
 */
package com.taltevo.android.app

import android.app.Application
import android.content.Context

class BaseConfig {
    var namespace = 1
    var isSupportForeignPhone = false

    /** Address of the app's REST server, such as http://host:port; set before the first request. */
    var serverUrl = ""
}

class TaltevoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * Set only in onCreate, so getContext throws for lateinit if called before the application
         * object is created.
         */
        private lateinit var context: Context
        private val baseConfig = BaseConfig()

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun getBaseConfig(): BaseConfig = baseConfig
    }
}
