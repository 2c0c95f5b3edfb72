/*
 * A () -> Unit that asks the grid adapter to rebind the holder's row, so it fits
 * changeCartQuantity's onSuccess parameter and redraws from current data.
 */
package br.com.mibevel.base.adapter

internal class QuantityChangedSuccessNotify(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : () -> Unit {

  /**
   * The holder's position is read when this runs, not when the callback is built, so it follows
   * later moves of the row.
   */
  override fun invoke() {
    adapter.notifyItemChanged(holder.adapterPosition)
  }
}
