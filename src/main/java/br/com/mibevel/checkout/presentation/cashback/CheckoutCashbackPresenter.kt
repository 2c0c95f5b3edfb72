/*
 * Loads the user's cashback balance at checkout and shows it on the screen. The presenter shows a
 * loading dialog and fetches the balance. It then asks for a payment simulation built from the
 * cart's seller payment total and its items. The simulated balance is shown, and the use button is
 * enabled or disabled from it. Any failure shows an error toast, and the dialog is dismissed in
 * every case.
 */
package br.com.mibevel.checkout.presentation.cashback

import android.util.Log
import br.com.mibevel.base.cashback.api.request.CashbackPayment
import br.com.mibevel.base.cashback.api.request.SimulatePaymentRequest
import br.com.mibevel.base.cashback.api.request.toCashbackPayment
import br.com.mibevel.base.cashback.api.response.toSimulatePaymentResponseModel
import br.com.mibevel.provider.model.Cart
import br.com.mibevel.provider.model.CartItem
import br.com.mibevel.utils.ui.extensions.toCents
import br.com.mibevel.utils.ui.extensions.toFloatCents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CheckoutCashbackPresenter(val view: CheckoutCashbackActivity) :
        CheckoutCashbackContract.Presenter {

    private val cashBackApi = CheckoutCashbackHelper.cashbackApi

    override fun getCashbackBalance(userRef: String?, cart: Cart?) {

        view.showLoadingDialog()
        // Running on the Main dispatcher keeps the view calls on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                try {
                    // A missing user reference or cart is handled as a failure and ends in the
                    // error toast.
                    if (userRef.isNullOrEmpty() || cart == null) throw Exception()

                    // A null body, such as from an unsuccessful response, also goes to the error
                    // path.
                    val response = cashBackApi.getCashback(userRef).body()
                            ?: throw Exception()

                    val paymentValue: Int = cart.totalizer.totalOfMerchantSellerPayment.toCents()
                    val balanceUse = response.balanceInCents
                    val listPayment = getProducts(cart.items)

                    // The simulation offers the whole fetched balance against the seller payment
                    // total in cents, with the third argument fixed at 0.
                    val request = SimulatePaymentRequest(userRef, paymentValue, 0, balanceUse, listPayment)
                    val simulate = withContext(Dispatchers.IO) {
                        cashBackApi.getSimulatePayment(request)
                                .body()
                    } ?: throw Exception()

                    val simulateResponse = simulate.toSimulatePaymentResponseModel()

                    view.setTextsBalance(simulateResponse.balance)
                    // A simulated balance of zero disables the use button.
                    if (simulateResponse.balance == 0.toFloatCents()) {
                        view.disableUseButton()
                    } else {
                        view.enableUseButton()
                    }

                } catch (e: Exception) {
                    Log.d("Error Cashback", e.message.toString())
                    view.showToastError(null)
                }
            } finally {
                view.dismissLoadingDialog()
            }
        }
    }

    /**
     * Converts each cart item to a cashback payment in cart order, and an empty cart gives an
     * empty list.
     */
    private fun getProducts(list: List<CartItem>): List<CashbackPayment> {
        return ArrayList<CashbackPayment>().apply {
            list.forEach {
                add(it.toCashbackPayment())
            }
        }
    }

}
