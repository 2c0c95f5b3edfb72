/*
 * Responds to mode changes on the quantity button by toggling the holder's add-to-list button,
 * hiding it during quantity mode.
 */
package br.com.mibevel.base.adapter

import br.com.mibevel.utils.ui.extensions.gone
import br.com.mibevel.utils.ui.extensions.visible
import br.com.mibevel.utils.ui.widget.MutableQuantityButton

internal class CreateLayoutModeListener(
  private val holder: GridProductAdapter.Holder,
  private val adapter: GridProductAdapter
) : MutableQuantityButton.OnModeChanged {

  override fun onModeChanged(quantityMode: Boolean) {
    // With quantity mode off and no shopping list, neither branch runs, so the button keeps its
    // current visibility.
    when {
      quantityMode -> holder.addList.gone()
      adapter.hasShoppingList -> holder.addList.visible()
    }
  }
}
