/*
 * A static network check for Java and Kotlin callers.
 */
package br.com.mibevel.base.utils

import android.content.Context
import android.net.ConnectivityManager

object Methods {

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False both when there is no active network and when it is not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
