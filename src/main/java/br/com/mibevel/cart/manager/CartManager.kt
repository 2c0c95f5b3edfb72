/*
 * Keeps one cart for the whole process and signals each replacement through CartProductManager.
 */
package br.com.mibevel.cart.manager

import br.com.mibevel.provider.model.Cart

/**
 * Holds the current cart.
 */
object CartManager {

    private var cart: Cart? = null

    @JvmStatic
    fun getCart(): Cart? = cart

    /**
     * Replaces the cart and tells CartProductManager's observers that quantities may have changed.
     */
    @JvmStatic
    fun setCart(cart: Cart?) {
        this.cart = cart
        // Fires even when the new cart is null or unchanged; the field is set first, so observers
        // calling getCart see the new cart.
        CartProductManager.instance.cartProductQuantityObservable.onNext(Unit)
    }
}
