/*
 * Links the cashback screen and its presenter: the presenter receives a user reference and cart,
 * then drives the view through its balance, button and error callbacks.
 */
package br.com.mibevel.checkout.presentation.cashback

import br.com.mibevel.provider.model.Cart
import br.com.mibevel.provider.model.MibevelError

interface CheckoutCashbackContract {
    interface View {
        fun showToastError(error: MibevelError?)
        fun setTextsBalance(value: Float)
        fun disableUseButton()
        fun enableUseButton()
    }

    interface Presenter {
        fun getCashbackBalance(userRef: String?, cart: Cart?)
    }
}
