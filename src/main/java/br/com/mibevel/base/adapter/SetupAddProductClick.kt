/*
 * Passes the holder's product, read at click time, to the adapter listener's clickAddCart.
 */
package br.com.mibevel.base.adapter


internal class SetupAddProductClick(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : () -> Unit {

  override fun invoke() {
    adapter.listener.clickAddCart(product = holder.product)
  }
}
