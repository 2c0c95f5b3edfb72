/*
 * Function object that forwards an add-to-cart click for the holder's product to the adapter's
 * listener.
 */
package br.com.mibevel.base.adapter

class AddCartAction(
    private val adapter: GridProductAdapter,
    private val holder: GridProductAdapter.Holder
) : () -> Unit {
    override fun invoke() {
        adapter.listener.clickAddCart(holder.product)
    }
}
