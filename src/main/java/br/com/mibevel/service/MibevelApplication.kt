/*
 * Starts the process: keeps the Application instance and loads the store config from assets.
 */
package br.com.mibevel.service

import android.app.Application
import br.com.mibevel.service.singleton.StoreConfig

class MibevelApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the load; getInstance throws if called before onCreate has run.
        instance = this
        StoreConfig.load(assets.open(StoreConfig.FILE_NAME).bufferedReader().use { it.readText() })
    }

    companion object {
        private lateinit var instance: MibevelApplication

        @JvmStatic
        fun getInstance(): MibevelApplication = instance
    }
}
