/*
 * Builds a Glide request listener that hides a loading view whatever the outcome.
 */
package br.com.mibevel.utils.ui.helper

import android.graphics.drawable.Drawable
import android.view.View
import br.com.mibevel.utils.ui.extensions.gone
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object GlideListenerHelper {

    /**
     * Hides the loading view once the image has loaded or failed; Glide still sets the image.
     */
    @JvmStatic
    fun dismissLoading(loading: View) = object : RequestListener<Drawable> {
        // Returning false leaves the failure to Glide's normal handling for the target.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            loading.gone()
            return false
        }

        // false again, so the result is not consumed here; the loading view is hidden on each
        // call, even for a cached image.
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            loading.gone()
            return false
        }
    }
}
