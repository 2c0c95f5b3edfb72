/*
 * Wraps the applicable balance from a payment simulation, mapped from its JSON key by Gson, and
 * converts it into a SimulatePayment through toFloatCents.
 */
package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.SimulatePayment
import br.com.mibevel.utils.ui.extensions.toFloatCents
import com.google.gson.annotations.SerializedName

data class SimulatePaymentResponse(
    @SerializedName("applicable_balance_in_cents") val balance: Int
)

fun SimulatePaymentResponse.toSimulatePaymentResponseModel(): SimulatePayment {
    return SimulatePayment(
        balance.toFloatCents()
    )
}
