/*
 * Turns an error code into a message from string resources.
 */
package br.com.mibevel.provider.model

import android.content.Context
import br.com.mibevel.base.R

/**
 * Code -2 means no connection; any other code is a generic error.
 */
data class MibevelError(val code: Int) {

    /**
     * Any code but NO_CONNECTION, 0 included, gets the generic text.
     */
    fun getMessage(context: Context): String =
        context.getString(if (code == NO_CONNECTION) R.string.error_no_connection else R.string.error_generic)

    companion object {
        const val NO_CONNECTION = -2
    }
}
