@file:JvmName("SimulatePaymentRequestKt")

package br.com.mibevel.base.cashback.api.request

import br.com.mibevel.provider.model.CartItem
import br.com.mibevel.utils.ui.extensions.toCents

/**
 * Uses the item's realId as ref_id and its price converted to cents.
 */
fun CartItem.toCashbackPayment(): CashbackPayment =
    CashbackPayment(realId, price.toCents())
