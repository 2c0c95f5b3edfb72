/*
 * Acts on a Redirect by its type; only TYPE_WEB is handled.
 */
package br.com.mibevel.base.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import br.com.mibevel.provider.model.Redirect

object RedirectEvaluator {

    /**
     * Opens contentUrl in a view intent.
     */
    const val TYPE_WEB = 53

    @JvmStatic
    fun evaluate(activity: Activity, redirect: Redirect) {
        // Any other type falls through the when and nothing happens.
        when (redirect.type) {
            TYPE_WEB -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirect.contentUrl)))
        }
    }
}
