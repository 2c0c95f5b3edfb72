/*
 * One instance whose theme is rebuilt from StoreConfig on each read, so config changes show at
 * once.
 */
package br.com.mibevel.service.singleton

import br.com.mibevel.provider.model.MibevelTheme

class StoreTheme private constructor() {

    /**
     * Read from the store config on each access.
     */
    val mibevelTheme: MibevelTheme
        get() = StoreConfig.getTheme()

    companion object {
        private val instance = StoreTheme()

        @JvmStatic
        fun getInstance(): StoreTheme = instance
    }
}
