/*
 * Finds the adapter_grid_product_store TextView in the wrapped view, repeating the search on each
 * call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.TextView
import br.com.mibevel.base.R

internal class PriceStoreLabelLookup(
  private val view: View
) : () -> TextView {

  override fun invoke(): TextView {
    return view.findViewById(R.id.adapter_grid_product_store)
  }
}
