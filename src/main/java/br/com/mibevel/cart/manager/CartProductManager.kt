/*
 * One shared PublishSubject for cart quantity changes; subscribers only get emissions made after
 * they subscribe, as nothing is replayed.
 */
package br.com.mibevel.cart.manager

import io.reactivex.subjects.PublishSubject

class CartProductManager private constructor() {

    /**
     * Emits each time the cart's product quantities change.
     */
    val cartProductQuantityObservable: PublishSubject<Unit> = PublishSubject.create()

    companion object {
        @JvmStatic
        val instance = CartProductManager()
    }
}
