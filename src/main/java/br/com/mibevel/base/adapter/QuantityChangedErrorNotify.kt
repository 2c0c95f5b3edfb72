/*
 * A () -> Unit that asks the grid adapter to rebind the holder's row, so it fits
 * changeCartQuantity's onError parameter and redraws from current data.
 */
package br.com.mibevel.base.adapter

internal class QuantityChangedErrorNotify(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : () -> Unit {

  /**
   * Same as the success callback. The position is read at call time, so the row refreshed is
   * wherever the holder sits now.
   */
  override fun invoke() {
    adapter.notifyItemChanged(holder.adapterPosition)
  }
}
