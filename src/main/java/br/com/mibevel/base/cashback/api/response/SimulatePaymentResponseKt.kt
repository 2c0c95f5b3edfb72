@file:JvmName("SimulatePaymentResponseKt")

package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.SimulatePayment
import br.com.mibevel.utils.ui.extensions.toFloatCents

/**
 * The Int from applicable_balance_in_cents passes through toFloatCents before reaching the model.
 */
fun SimulatePaymentResponse.toSimulatePaymentResponseModel(): SimulatePayment {
    return SimulatePayment(
        balance.toFloatCents()
    )
}
