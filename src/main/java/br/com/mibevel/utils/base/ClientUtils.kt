/*
 * Stores the client in private preferences as a single string, its document.
 */
package br.com.mibevel.utils.base

import android.content.Context
import br.com.mibevel.provider.model.Client
import br.com.mibevel.service.MibevelApplication

/**
 * The signed-in client, kept in the app's preferences.
 */
object ClientUtils {

    private const val PREFERENCES = "client"
    private const val KEY_DOCUMENT = "document"

    /**
     * Looked up through the Application on each use, so MibevelApplication.onCreate must have run.
     */
    private val preferences
        get() = MibevelApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun get(): Client? = preferences.getString(KEY_DOCUMENT, null)?.let { Client(it) }

    @JvmStatic
    fun set(client: Client?) {
        // A null client or document writes null, which removes the key, so get then returns null.
        preferences.edit().putString(KEY_DOCUMENT, client?.document).apply()
    }
}
