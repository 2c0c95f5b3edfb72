/*
 * Finds the grid item's price container LinearLayout in the wrapped view, looking it up again on
 * every call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.LinearLayout
import br.com.mibevel.base.R

internal class AdapterGridProductPriceContainerLookup(
  private val view: View
) : () -> LinearLayout {

  override fun invoke(): LinearLayout {
    return view.findViewById(R.id.adapter_grid_product_price_container)
  }
}
