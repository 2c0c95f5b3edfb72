/*
 * Gson body for the simulate-payment POST, carrying all amounts as integer cents, plus an
 * extension that turns a cart item into one cashback payment entry.
 */
package br.com.mibevel.base.cashback.api.request

import br.com.mibevel.provider.model.CartItem
import br.com.mibevel.utils.ui.extensions.toCents
import com.google.gson.annotations.SerializedName

data class SimulatePaymentRequest(
    @SerializedName("user_ref_id")
    private val userRefId: String,
    @SerializedName("order_amount_in_cents")
    private val orderAmountInCents: Int,
    @SerializedName("shipping_in_cents")
    private val shippingInCents: Int,
    @SerializedName("cashback_balance_to_apply_in_cents")
    private val cashbackBalanceToApplyInCents: Int,
    @SerializedName("cashback_payments")
    private val cashbackPayments: List<CashbackPayment>
)

/**
 * Maps realId to ref_id and the item price, converted with toCents, to price_in_cents.
 */
fun CartItem.toCashbackPayment(): CashbackPayment =
    CashbackPayment(realId, price.toCents())
