package br.com.mibevel.base.adapter

import kotlin.jvm.functions.Function0

internal class SetupAddProductClick(
  private val adapter: GridProductAdapter,
  private val holder: GridProductAdapter.Holder
) : Function0<Unit> {

  /**
   * The product is read at click time, so it is whatever the holder is currently bound to.
   */
  override fun invoke() {
    adapter.listener.clickAddCart(product = holder.product)
  }
}
