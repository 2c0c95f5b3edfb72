/*
 * Single-value model built from SimulatePaymentResponse, holding the balance after toFloatCents
 * conversion.
 */
package br.com.mibevel.base.cashback.model

data class SimulatePayment(
    val balance: Float
)
