/*
 * Asks the adapter to rebind the holder's row at the position read when invoked.
 */
package br.com.mibevel.base.adapter


internal class SetProduct3Notify1(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : () -> Unit {

  override fun invoke() {
    adapter.notifyItemChanged(holder.adapterPosition)
  }
}
