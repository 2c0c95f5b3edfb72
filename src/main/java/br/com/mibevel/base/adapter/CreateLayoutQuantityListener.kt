/*
 * Forwards each quantity change from the holder's button to the adapter's listener, along with
 * success and error notifiers built for the same adapter and row.
 */
package br.com.mibevel.base.adapter

import br.com.mibevel.utils.ui.widget.MutableQuantityButton

internal class CreateLayoutQuantityListener(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : MutableQuantityButton.OnQuantityChanged {

  override fun onQuantityChanged(quantity: Int) {
    adapter.listener.changeCartQuantity(
      holder.product,
      quantity,
      QuantityChangedSuccessNotify(adapter, holder),
      QuantityChangedErrorNotify(adapter, holder),
      null
    )
  }
}
