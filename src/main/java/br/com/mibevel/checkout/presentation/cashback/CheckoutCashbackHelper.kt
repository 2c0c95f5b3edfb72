/*
 * Matches cashback gift cards against the signed-in client and gives access to the cashback API.
 */
package br.com.mibevel.checkout.presentation.cashback

import br.com.mibevel.base.cashback.api.CashbackApi
import br.com.mibevel.provider.model.GiftCard
import br.com.mibevel.service.ServiceRetrofit
import br.com.mibevel.utils.base.ClientUtils

object CheckoutCashbackHelper {

    /**
     * Each read builds a new Retrofit and API proxy from the current config.
     */
    val cashbackApi: CashbackApi
        get() = ServiceRetrofit.getRetrofit().create(CashbackApi::class.java)

    /**
     * The checkout applies cashback as a gift card under the client's document (EXTRA_CODE).
     */
    fun getValidateCashback(giftCard: GiftCard): Boolean {
        val document = ClientUtils.get()?.document
        // No client or an empty document always gives false; document "123" with card code "123"
        // gives true.
        return !document.isNullOrEmpty() && giftCard.code == document
    }
}
