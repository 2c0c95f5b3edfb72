package br.com.mibevel.base.adapter

internal class QuantityChangedNotify2(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : () -> Unit {

  /**
   * Same as the first notify callback. The position is read at call time, so the row refreshed is
   * wherever the holder sits now.
   */
  override fun invoke() {
    adapter.notifyItemChanged(holder.adapterPosition)
  }
}
