package br.com.mibevel.base.cashback.api.response

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name balance differs from the JSON key applicable_balance_in_cents.
 */
data class SimulatePaymentResponse(
    @SerializedName("applicable_balance_in_cents") val balance: Int
)
