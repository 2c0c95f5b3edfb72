/*
 * Connects a product grid to its screen: taps on a row, on add-to-cart and on add-to-list arrive
 * here, and quantity changes go out through changeCartQuantity with two callbacks.
 */
package br.com.mibevel.base.interfaces

import br.com.mibevel.provider.model.Product

/**
 * What the screen showing a GridProductAdapter does with its rows.
 */
interface GridProductListener {
    fun clickItem(product: Product)
    fun clickAddCart(product: Product)
    fun clickAddList(product: Product)

    /**
     * Sets the product's quantity in the cart; onSuccess or onError runs when the cart answers.
     */
    fun changeCartQuantity(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit, sellerId: String?)

    /**
     * Called off the main thread.
     */
    fun getProductQuantityInCart(product: Product): Int
}
