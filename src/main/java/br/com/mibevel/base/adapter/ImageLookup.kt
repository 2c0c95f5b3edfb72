/*
 * Finds the grid item's product ImageView in the wrapped view, repeating the search on each call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.ImageView
import br.com.mibevel.base.R

internal class ImageLookup(
  private val view: View
) : () -> ImageView {

  override fun invoke(): ImageView {
    return view.findViewById(R.id.adapter_grid_product_image)
  }
}
